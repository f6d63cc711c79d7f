/*
 * A mutable holder filled field by field through setters before a share; every field starts null
 * until set.
 */
package com.veldalio.so.common.entity;

import android.graphics.Bitmap;

/**
 * 分享内容：标题、描述、图片地址与目标地址。defaultImg 是没有图片地址时的备用图
 */
public class ShareInfoEntity {

    private String title;
    private String content;
    private String picUrl;
    private String targetUrl;
    private Bitmap defaultImg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /**
     * Stores the caller's Bitmap object itself, so that bitmap must not be recycled while the
     * share still needs it.
     */
    public void setDefaultImg(Bitmap defaultImg) {
        this.defaultImg = defaultImg;
    }
}
