/*
 * Holds one URL rule: the rule text plus an int that selects how it is matched. Both fields have a
 * getter and a setter.
 */
package com.veldalio.so.common.entity.appInit;

import java.io.Serializable;

/**
 * 一条网址过滤规则。type 1 按子串匹配，2 按主机名匹配，3 按去掉 scheme 的整个地址匹配
 */
public class UrlItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;
    /**
     * Stays 0 until setType runs, and 0 is none of the three kinds the class comment lists.
     */
    private int type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
