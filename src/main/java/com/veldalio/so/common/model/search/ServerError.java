/*
 * Integer result codes: zero for success, negatives for failures.
 */
package com.veldalio.so.common.model.search;

public final class ServerError {

    public static final int OK = 0;
    public static final int NETWORK_ISSUE = -1;

    public static final int UNKNOWN = -500;

}
