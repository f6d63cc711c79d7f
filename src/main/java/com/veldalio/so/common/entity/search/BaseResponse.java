/*
 * Plain data holder for a server error code and its message.
 */
package com.veldalio.so.common.entity.search;

public class BaseResponse {
    public int errorCode;
    public String message;


}
