/*
 * Holds a title, a source and a list of ContentBean entries behind plain getters and setters.
 * Nothing is checked or defaulted, so unset fields stay null. setContent stores the caller's list
 * itself, and getContent hands back that same list.
 */
package com.veldalio.so.news;

import java.util.List;

/**
 * 图集新闻: 标题、来源及图片列表
 */
public class ImgItem {
    private String title;
    private String source;
    private List<ContentBean> content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }
}
