/*
 * Read-only result of a profile change: four private fields exposed through getters only.
 */
package com.veldalio.so.common.entity.user;

/**
 * 修改用户资料的响应：result 表示是否成功，nickName 与 avatar 为保存后的昵称和头像地址
 */
public class ModifyUserInfoResponse {

    private boolean result;
    private String message;
    private String nickName;
    private String avatar;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }
}
