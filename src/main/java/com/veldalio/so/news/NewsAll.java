/*
 * Wraps the list of ListItem entries returned for a news list; list is null until it is set.
 */
package com.veldalio.so.news;

import java.util.List;

/**
 * 新闻列表接口返回的数据
 */
public class NewsAll {
    private List<ListItem> list;

    public List<ListItem> getList() {
        return list;
    }

    public void setList(List<ListItem> list) {
        this.list = list;
    }
}
