/*
 * Read-only two-field result of a password reset request, exposed through getters.
 */
package com.veldalio.so.common.entity.user;

/**
 * 找回密码的响应：result 表示是否重置成功，message 为提示语
 */
public class FindPasswordResponse {

    private boolean result;
    private String message;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
