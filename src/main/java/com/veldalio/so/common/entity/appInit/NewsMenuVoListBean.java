/*
 * Carries one news channel as the server sends it, read through getters only. It is Serializable
 * with a fixed serialVersionUID, so serialized copies stay readable while the fields keep
 * compatible types.
 */
package com.veldalio.so.common.entity.appInit;

import java.io.Serializable;

/**
 * 服务器下发的新闻频道：lock 为不可移除的频道，show 为默认显示在已选频道中
 */
public class NewsMenuVoListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String url;
    private String type;
    private boolean lock;
    private boolean show;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public boolean isLock() {
        return lock;
    }

    public boolean isShow() {
        return show;
    }
}
