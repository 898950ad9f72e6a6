package com.quavivik.ralnotor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean RELEASE_MODE = true;
  public static final String APPLICATION_ID = "com.quavivik.ralnotor";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "7.15.0";
  public static final int VERSION_CODE = 4300;
}
