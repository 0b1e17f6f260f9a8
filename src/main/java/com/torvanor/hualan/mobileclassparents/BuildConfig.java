package com.torvanor.hualan.mobileclassparents;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.torvanor.hualan.mobileclassparents";
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final int VERSION_CODE = 6;
  // Field from default config.
  public static final String VERSION_NAME = "9.10.1";
}
