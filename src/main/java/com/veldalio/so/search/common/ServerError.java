/*
 * Holds result codes: zero for success, negative values for failures.
 */
package com.veldalio.so.search.common;

public final class ServerError {
    public static final int OK = 0;
    public static final int NETWORK_ISSUE 	= -1;
    public static final int UNKNOWN = -500;
}
