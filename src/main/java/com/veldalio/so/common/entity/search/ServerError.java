/*
 * Holder for integer status-code constants only; the final class has no other members.
 */
package com.veldalio.so.common.entity.search;

/**
 * 服务器状态码,限定这三种状态码(0,-1,-500)
 */
public final class ServerError {
    //成功状态码
    public static final int OK = 0;
    public static final int NETWORK_ISSUE = -1;
    //其他情况状态码
    public static final int UNKNOWN = -500;
}
