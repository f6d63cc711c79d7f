/*
 * Carries the fields of a comment to post. uid, sign and content have no setters, so they can only
 * be set through the full constructor, while the other fields can also be filled in later.
 */
package com.veldalio.so.news;

/**
 * 要发表的评论; 回复时bid、rid为被回复评论的id
 */
public class CommentRequest {
    /**
     * Integer rather than int, so a request may carry no user id at all.
     */
    private Integer uid;
    private String name;
    private String sign;
    private String loc;
    private String content;
    private String nid;
    private String bid;
    private String rid;

    /**
     * Leaves every field null.
     */
    public CommentRequest() {
    }

    /**
     * Arguments follow the field order. nid, bid and rid are all Strings, so swapping them by
     * mistake still compiles.
     */
    public CommentRequest(Integer uid, String name, String sign, String loc, String content, String nid,
                          String bid, String rid) {
        this.uid = uid;
        this.name = name;
        this.sign = sign;
        this.loc = loc;
        this.content = content;
        this.nid = nid;
        this.bid = bid;
        this.rid = rid;
    }

    public Integer getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSign() {
        return sign;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public String getContent() {
        return content;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
