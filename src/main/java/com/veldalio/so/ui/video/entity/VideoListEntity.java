/*
 * Holds one batch of video list items as ListItem objects; a list that was never set stays null.
 */
package com.veldalio.so.ui.video.entity;

import com.veldalio.so.news.ListItem;

import java.util.List;

/**
 * 视频列表接口返回的数据
 */
public class VideoListEntity {
    private List<ListItem> list;

    public List<ListItem> getList() {
        return list;
    }

    public void setList(List<ListItem> list) {
        this.list = list;
    }
}
