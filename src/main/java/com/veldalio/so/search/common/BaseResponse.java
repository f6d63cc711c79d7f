/*
 * Holds a server reply's message text and numeric error code.
 */
package com.veldalio.so.search.common;

public class BaseResponse {
    public String message;

    public int errorCode;
}
