package com.quavivik.lamar.core;

/**
 * Shared names for bundle files and logging.
 */
public class LamarConstants {

    public static final String BUNDLE_FILE_NAME_SUFFIX = ".bundle";

    /**
     * Used as the bundle name, and so the JS main module name, whenever developer support is on.
     */
    public static final String DEVELOP_BUNDLE = "index.android";

    public static final String LOG_TAG = "Lamar_Log";
}
