/*
 * Plain record that ties a picture URL to a news item by its news id, with a Long record id; it
 * does no checking, and newsId and picUrl are marked nullable.
 */
package com.veldalio.so.news;

import android.support.annotation.Nullable;

public class NewsPicture {                                   // 新闻图片
    private Long recordId;                               // 序列号
    @Nullable
    private String newsId;                               // 新闻ID
    @Nullable
    private String picUrl;                               // 图片URL

    public String getPicUrl() {
        return picUrl;
    }
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getNewsId() {
        return newsId;
    }
    /**
     * The record id is exposed as getId and setId rather than under its field name.
     */
    public Long getId() { return recordId; }
    public void setId(Long recordId) { this.recordId = recordId; }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public NewsPicture(Long recordId, @Nullable String newsId, @Nullable String picUrl) {
        this.recordId = recordId;
        this.newsId = newsId;
        this.picUrl = picUrl;
    }

    /**
     * Leaves all three fields null.
     */
    public NewsPicture() {
    }
}
