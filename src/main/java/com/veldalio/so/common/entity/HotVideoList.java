/*
 * Holds a list of ListItem entries, which may be null, and an advertise value typed as Object, so
 * callers must check its runtime type before using it.
 */
package com.veldalio.so.common.entity;

import com.veldalio.so.news.ListItem;

import java.util.List;

public class HotVideoList {

    private Object advertise;
    private List<ListItem> hotVideoNewsList;

    public Object getAdvertise() {
        return advertise;
    }

    public void setAdvertise(Object advertise) {
        this.advertise = advertise;
    }

    public List<ListItem> getHotVideoNewsList() {
        return hotVideoNewsList;
    }

    public void setHotVideoNewsList(List<ListItem> hotVideoNewsList) {
        this.hotVideoNewsList = hotVideoNewsList;
    }
}
