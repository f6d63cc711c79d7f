/*
 * Shared location constants: provider names, a default language tag, a service version string, and
 * coordinate limits expressed in millionths of a degree (CALCULATION_ACC), so MAX_LONGITUDE is 180
 * degrees.
 */
package com.selvara.location;

public interface PGLocationConstants {

	public static final String DEFAULT_LANGUAGE = "zh_CN";
	// gps坐标转度分秒60进位进行转换的常量
	public static final double CDMA_LOCATION_MODULUS = 14400.0;

	public static final int MAX_LONGITUDE = 180000000;

	public static final int MAX_LATITUDE = 85000000;

	public static final int CALCULATION_ACC = 1000000;

	public static final String LOCATION_SERVICE_VERSION = "1.0";

	public static final String PROVIDER_NAME_NETWORK = "network";

	public static final String PROVIDER_NAME_GPS = "gps";
	
	public static final String PROVIDER_NAME_CELL = "cdmacell";
}
