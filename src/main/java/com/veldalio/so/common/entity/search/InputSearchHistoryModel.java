/*
 * Serializable history entry: the keyword lives in the base class, alongside a date string and an
 * optional link and type. setType does nothing, so the type is fixed by the constructor and stays
 * 0 for the title-and-date constructor.
 */
package com.veldalio.so.common.entity.search;

import java.io.Serializable;

/**
 * 通用的-历史记录填充模型
 */
public class InputSearchHistoryModel extends InputSearchBaseModel implements Serializable {

    /**
     * Java serialization checks this value, so changing it makes previously saved history
     * unreadable.
     */
    private static final long serialVersionUID = 2L;
    private int type;

    //存储所有关键字附加属性
    private String news_link;
    private String news_time;

    public InputSearchHistoryModel(String keyWord, int type) {
        super(keyWord);
        this.type = type;
    }

    public InputSearchHistoryModel(String news_title, String news_time) {
        super(news_title);
        this.news_time = news_time;
    }

    @Override
    public int getType() {
        return type;
    }

    // 类型只由构造函数设置，此处忽略
    @Override
    public void setType(int type) {
    }

    public String getNews_title() {
        return keyWord;
    }

    public String getNews_link() {
        return news_link;
    }

    public void setNews_link(String news_link) {
        this.news_link = news_link;
    }

    public String getNews_time() {
        return news_time;
    }

    public void setNews_time(String news_time) {
        this.news_time = news_time;
    }
}
