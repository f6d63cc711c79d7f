/*
 * Holds the data of one news detail page: headline, source, time, editor, tags, body items,
 * related picture news, and a bottom ad in the nested AdBean. Every member is a plain field behind
 * a getter and setter with no checks. Unset lists and strings therefore stay null, and readers
 * must test for that. isComment stays false until it is set.
 */
package com.veldalio.so.news;

import java.util.List;

/**
 * 原生新闻详情
 */
public class NewsDetailEntity {
    private String title;
    /** "0"普通新闻, "1"图集 */
    private String album;
    /** 来源 */
    private String mname;
    /**
     * Time is kept as the text to show; nothing here parses it.
     */
    private String timeString;
    /** 责任编辑 */
    private String author;
    private AdBean ad;
    /**
     * Null when no tags were set; nothing here swaps it for an empty list.
     */
    private List<String> tag;
    /** 相关图片新闻 */
    private List<ListItem> picNewsList;
    /** 是否可评论 */
    private boolean isComment;
    /**
     * Body of the page as ordered ContentBean items. The list passed to setContent is kept as the
     * same object, so later changes to that list show here too.
     */
    private List<ContentBean> content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public AdBean getAd() {
        return ad;
    }

    public void setAd(AdBean ad) {
        this.ad = ad;
    }

    public List<String> getTag() {
        return tag;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public List<ListItem> getPicNewsList() {
        return picNewsList;
    }

    public void setPicNewsList(List<ListItem> picNewsList) {
        this.picNewsList = picNewsList;
    }

    public boolean isIsComment() {
        return isComment;
    }

    public void setIsComment(boolean isComment) {
        this.isComment = isComment;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * 详情页底部广告
     */
    public static class AdBean {
        /**
         * Picture address of the ad, and below it the address the ad leads to; both stay null when
         * not set.
         */
        private String ad_pic;
        private String url;

        public String getAd_pic() {
            return ad_pic;
        }

        public void setAd_pic(String ad_pic) {
            this.ad_pic = ad_pic;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
