/*
 * Groups a style name with its list of StylesBean entries, each a skin name and url; styles is
 * returned as stored and may be null.
 */
package com.veldalio.so.common.entity;

import java.util.List;

public class SkinStyleItem {
    private String stylename;
    private List<StylesBean> styles;

    public String getStylename() {
        return stylename;
    }

    public void setStylename(String stylename) {
        this.stylename = stylename;
    }

    public List<StylesBean> getStyles() {
        return styles;
    }

    public void setStyles(List<StylesBean> styles) {
        this.styles = styles;
    }

    public static class StylesBean {
        private String skinname;

        public String getSkinname() {
            return skinname;
        }

        public void setSkinname(String skinname) {
            this.skinname = skinname;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        private String url;

        /**
         * Returns only url, so printing a StylesBean or joining it into a string yields its url,
         * or null when url is unset.
         */
        @Override
        public String toString() {
            return url;
        }
    }


}
