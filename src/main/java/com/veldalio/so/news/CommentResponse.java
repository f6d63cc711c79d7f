/*
 * Reply holder for posting a comment or counting comments. result is a primitive boolean and
 * totalNum a primitive int, so an object that is never given values reads as false and 0.
 */
package com.veldalio.so.news;

/**
 * 发表评论及查询评论数的返回结果
 */
public class CommentResponse {
    private boolean result;
    /** 提示信息 */
    private String error;
    /** 评论总数 */
    private int totalNum;

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
