/*
 * Holds the outcome of a comment-count query in three private fields exposed only through getters.
 * The success flag is read with isResult.
 */
package com.veldalio.so.common.entity.comment;

/**
 * 查询评论数的响应：result 表示是否成功，error 为失败提示，totalNum 为评论总数
 */
public class QueryCommentNum {

    private boolean result;
    private String error;
    private int totalNum;

    public boolean isResult() {
        return result;
    }

    public String getError() {
        return error;
    }

    public int getTotalNum() {
        return totalNum;
    }
}
