package com.selvara.location;

/**
 * 
 * PGLocationListener.java
 * @Description: 定位监听接口
 */
public interface PGLocationListener {
	/**
	 * 接收位置信息
	 * @param location  接收的位置信息
	 */
	void onReceiveLocation(PGLocation location);
}
