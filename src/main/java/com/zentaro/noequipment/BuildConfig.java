package com.zentaro.noequipment;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zentaro.noequipment";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 230627;
  public static final String VERSION_NAME = "23.06.27";
}
