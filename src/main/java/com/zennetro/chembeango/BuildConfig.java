package com.zennetro.chembeango;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zennetro.chembeango";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "chembeango";
  public static final int VERSION_CODE = 99;
  public static final String VERSION_NAME = "2.9.2";
}
