package com.pelmenex.device_module;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.pelmenex.device_module";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "boAt_Mystiq";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
