/*
 * Marks the "more" entry in search results: search type 3 with keyword "FLAG".
 */
package com.veldalio.so.common.entity.search;

/**
 * Desc: 更多
 */
public class MoreInfo extends BaseSearch {
    public MoreInfo() {
        super("FLAG");
    }

    /**
     * 3：更多
     */
    @Override
    public int getSearchType() {
        return 3;
    }
}
