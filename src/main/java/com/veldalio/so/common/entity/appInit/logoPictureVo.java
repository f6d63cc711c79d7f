/*
 * Mutable holder of three strings and an int location, each set through its own setter. Until a
 * setter runs, the strings are null and location is 0. Unlike the other appInit beans shown here,
 * it is not Serializable.
 */
package com.veldalio.so.common.entity.appInit;

/**
 * 首页 logo：图片、点击后打开的链接、名称与位置
 */
public class logoPictureVo {

    private String name;
    private String pictureUrl;
    private String linkUrl;
    private int location;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setLocation(int location) {
        this.location = location;
    }
}
