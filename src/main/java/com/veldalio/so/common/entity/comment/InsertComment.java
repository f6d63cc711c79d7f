/*
 * Holds the outcome of posting a comment in three private fields exposed only through getters. The
 * success flag is read with getResult.
 */
package com.veldalio.so.common.entity.comment;

/**
 * 发表评论的响应：result 表示是否成功，error 为提示语，totalNum 为评论后的总数
 */
public class InsertComment {

    private boolean result;
    private String error;
    private int totalNum;

    public boolean getResult() {
        return result;
    }

    public String getError() {
        return error;
    }

    public int getTotalNum() {
        return totalNum;
    }
}
