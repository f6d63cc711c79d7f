/*
 * Each field holds the JSON value of the same name, or null when the page leaves that key out;
 * only font and nid can also be changed through setters.
 */
package com.veldalio.so.common.entity;

/**
 * 网页通过 ActionBridge 传来的 JSON 参数，由 Gson 按同名字段解析：
 * font 为设置字号的 JS 函数名；nid、name、avatar、bid、rid、loc 描述被评论或回复的新闻与评论
 */
public class WebJSInfoEntity {

    private String font;
    private String nid;
    private String name;
    private String avatar;
    private String bid;
    private String rid;
    private String loc;

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBid() {
        return bid;
    }

    public String getRid() {
        return rid;
    }

    public String getLoc() {
        return loc;
    }
}
