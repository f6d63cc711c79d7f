package com.veldalio.so.common.entity;

/**
 * 城市天气接口的响应；当前版本不读取其中的内容
 */
public class WeatherInfo {
}
