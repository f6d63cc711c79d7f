/*
 * Read-only two-field response. The success flag is read with getResult rather than isResult.
 */
package com.veldalio.so.common.entity.user;

/**
 * 反馈“不感兴趣”等问题的响应：result 表示是否记录成功，message 为服务器说明
 */
public class QuestionResponse {

    private boolean result;
    private String message;

    public boolean getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
