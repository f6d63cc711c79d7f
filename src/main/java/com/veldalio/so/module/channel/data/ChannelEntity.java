/*
 * Plain mutable holder for one stored channel; the full constructor copies all eight fields as
 * given and the no-argument one leaves them unset. The Boolean fields may be null as well as true
 * or false, so callers must check for null before unboxing, while orderId is a primitive that
 * starts at 0.
 */
package com.veldalio.so.module.channel.data;

/**
 * 数据库中保存的新闻频道(greenDAO实体, 表CHANNEL_ENTITY)
 */
public class ChannelEntity {
    private String id;
    private String name;
    /** 排列顺序 */
    private int orderId;
    /** 是否为已选频道 */
    private Boolean selected;
    /** 网页频道的地址, 为空时是新闻列表频道 */
    private String url;
    /** 锁定的频道不能移出已选频道 */
    private Boolean lock;
    /** 是否为新增频道 */
    private Boolean added;
    /** 频道类别, 如"地方" */
    private String type;

    public ChannelEntity() {
    }

    /**
     * Arguments follow field order; swapping the adjacent Boolean parameters selected, lock and
     * added still compiles, so their order must be kept by hand.
     */
    public ChannelEntity(String id, String name, int orderId, Boolean selected, String url, Boolean lock,
                         Boolean added, String type) {
        this.id = id;
        this.name = name;
        this.orderId = orderId;
        this.selected = selected;
        this.url = url;
        this.lock = lock;
        this.added = added;
        this.type = type;
    }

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
