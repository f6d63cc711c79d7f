package com.veldalio.so;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.veldalio.so";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "001006_xiaomi";
  public static final int VERSION_CODE = 1605091500;
  public static final String VERSION_NAME = "2.1.0";
}
