package com.pelmenex.lib_common;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.pelmenex.lib_common";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "acme_Watch";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String DELETE_PATH = "Acme_Watch";
  public static final boolean LOG_DEBUG = true;
  public static final String ROOT_PATH = "Acme_Watch/Acme_Watch";
}
