/*
 * Plain response holder: a numeric error code plus a message text.
 */
package com.veldalio.so.common.model.search;

public class BaseResponse {

    public int errorCode;
    public String message;

}
