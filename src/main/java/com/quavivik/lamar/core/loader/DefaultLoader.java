/*
 * Builds a fixed asset path for the requested bundle and reports it at once through the callback,
 * with no I/O and no failure path.
 */
package com.quavivik.lamar.core.loader;

import android.content.Context;

import java.io.File;

import shared.BundleLoader;

/**
 * 默认Loader，为本地assets目录中的配置信息
 */
public class DefaultLoader implements BundleLoader {
    private final static String VERSION = "0.0.1";

    @Override
    public void onLoad(Context context, String bundleName, final Callback callback) {
        callback.onLoadSuccess("assets://doraemon/hybrid/" + bundleName + File.separator + VERSION + File.separator + bundleName + ".bundle");
    }
}
