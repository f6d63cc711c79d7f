/*
 * One video channel menu entry, an id and a name. It is serializable, so it can travel as an
 * Intent or Bundle extra.
 */
package com.veldalio.so.ui.video.entity;

import java.io.Serializable;

/**
 * 视频频道菜单, 来自服务器初始化数据
 */
public class VideoMenuVo implements Serializable {
    private String id;
    private String name;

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
}
