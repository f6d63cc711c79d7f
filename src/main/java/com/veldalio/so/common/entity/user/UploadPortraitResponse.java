/*
 * Holds the avatar-upload reply: a success flag and a message in package-private fields, read
 * through getters.
 */
package com.veldalio.so.common.entity.user;

import java.io.Serializable;

/**
 * Desc: 上传头像 接口response
 */
public class UploadPortraitResponse implements Serializable {
    boolean result;

    public boolean isResult() {
        return result;
    }

    String message;

    public String getMessage(){
        return message;
    }


}
