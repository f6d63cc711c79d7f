package com.veldalio.so.common.entity;

/**
 * 热词列表接口的响应；当前版本不读取其中的内容
 */
public class Hotword {
}
