/*
 * Holds the nickname-change reply: a success flag and a message in package-private fields, read
 * through getters.
 */
package com.veldalio.so.common.entity.user;

import java.io.Serializable;

/**
 * Desc: 修改昵称 接口response
 */
public class ModifyNicknameResponse implements Serializable {
    boolean result;

    public boolean isResult() {
        return result;
    }

    String message;

    public String getMessage(){
        return message;
    }

}
