package com.tencent.map.geolocation;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  /** BuildConfig debug */
  public static final boolean DEBUG = false;
  /** BuildConfig LOG_ENCRYPT */
  public static final boolean LOG_ENCRYPT = true;
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "com.tencent.map.geolocation";
  public static final int VERSION_CODE = 59;
  public static final String VERSION_NAME = "7.5.4";
  public static final boolean BUILD_DR = true;
  public static final boolean NEED_LOG = false;
}
