package com.lanlalix.reach;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lanlalix.reach";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.2.51";
  public static final int VERSION_CODE = 224;
}
