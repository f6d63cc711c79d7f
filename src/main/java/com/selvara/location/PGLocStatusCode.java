/*
 * Integer status codes carried by PGLocation. Codes 10 to 16 match server status strings one to
 * one in PGLocDataParser, while 0 to 4 cover success, low confidence and local failures.
 */
package com.selvara.location;

/**
 * 定义返回的状态码
 */
public final class PGLocStatusCode {
	public final static int OK = 0;
    public final static int NOT_SURE = 1;
	public final static  int ERROR_DATA = 2;
	public final static int ERRROR_JSON_PARSER = 3;
	public final static int ERROR_NETWORK = 4;
	
	public final static int ERROR_IPFORMAT = 10;
	public final static int ERROR_LOCATE_TYPE = 11;
	public final static int ERROR_LCATE_FAILED = 12;
	public final static int ERROR_MODIFYPOS_FAILED = 13;
	public final static int ERROR_DBERROR = 14;
	public final static int ERROR = 15;
	public final static int ERROR_PARSEINPUT = 16;
}
