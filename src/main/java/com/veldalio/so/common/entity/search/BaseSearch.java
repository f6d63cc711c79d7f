package com.veldalio.so.common.entity.search;

/**
 * Desc: 所有搜索内容对应对象基类
 */
public class BaseSearch {
    public BaseSearch(String keyword) {
        keyWord = keyword;
    }

    /**
     * 搜索项类型 1：普通搜索 2：联系人 3：更多
     */
    public int getSearchType(){
        // Subclasses override this: ContactInfo returns 2, MoreInfo returns 3.
        return 1;
    }

    /**
     * 搜索词；联系人与更多项为标志
     */
    public String keyWord;
}
