/*
 * Mutable holder with the same eight fields as ChannelEntity but only the implicit no-argument
 * constructor, so every field is filled through setters. Until then orderId is 0 and every other
 * field is null, including the three Boolean flags.
 */
package com.veldalio.so.module.channel.data;

/**
 * 界面使用的新闻频道, 由ChannelDataManager从ChannelEntity生成
 */
public class ChannelItem {
    private String id;
    private String name;
    /**
     * Primitive, so an unset value reads as 0 rather than null, unlike the Boolean fields below.
     */
    private int orderId;
    private Boolean selected;
    private String url;
    private Boolean lock;
    private Boolean added;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Boolean getLock() {
        return lock;
    }

    public void setLock(Boolean lock) {
        this.lock = lock;
    }

    public Boolean getAdded() {
        return added;
    }

    public void setAdded(Boolean added) {
        this.added = added;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
