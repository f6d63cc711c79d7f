/*
 * Base item for the input search lists. It holds a public keyWord set once by the constructor and
 * an int type that stays 0 until setType is called. It is Serializable with a fixed
 * serialVersionUID.
 */
package com.veldalio.so.common.entity.search;

import java.io.Serializable;

/**
 * 输入搜索页各列表项的基类：历史、热词、联想词与联系人
 */
public class InputSearchBaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 搜索词；联系人与“更多”项为标志 FLAG
     */
    public String keyWord;

    /**
     * 列表项类型，3 为“更多”标志
     */
    private int type;

    public InputSearchBaseModel(String keyWord) {
        this.keyWord = keyWord;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
