/*
 * Every field starts null or 0; a type left at 0 falls into the "not 1" case and opens the search
 * results page.
 */
package com.veldalio.so.common.entity;

/**
 * 启动页信息。id 为服务器本次推送的启动页 id 串；type 为 1 时链接打开新闻详情，其余打开搜索结果页
 */
public class StartUpPageInfo {

    private String id;
    private String title;
    private String imgUrl;
    private String linkUrl;
    /**
     * Only the value 1 is special; 0, 2 or -1 all lead to the search results page.
     */
    private int type;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
