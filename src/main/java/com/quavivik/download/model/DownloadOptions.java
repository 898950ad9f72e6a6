/*
 * Holds a single mode flag, repeatable by default, set fluently through setMode; DEFAULT is one
 * shared instance created when the class loads.
 */
package com.quavivik.download.model;

public class DownloadOptions {
    public static final int MODE_REPEATABLE = 1;
    public static final int MODE_UNREPEATABLE = 2;

    public static DownloadOptions DEFAULT = create();

    private int mMode = MODE_REPEATABLE;

    public static DownloadOptions create() {
        return new DownloadOptions();
    }

    public DownloadOptions setMode(int mode) {
        mMode = mode;
        return this;
    }

    public int getMode() {
        return mMode;
    }
}
