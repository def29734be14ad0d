package com.lorlero.pm;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  /** Whether it is a debug build */
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lorlero.pm";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1073;
  public static final String VERSION_NAME = "1.0.73";
}
