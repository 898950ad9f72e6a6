package com.quavivik.doraemon.model;

import android.content.Context;

import com.quavivik.doraemon.util.PathUtil;

import java.io.File;

/**
 * Where downloaded resources live: files/doraemon/ of the app, by type and name below it.
 */
public class DoraemonConstants {
    public static String getOfflineFilePath(Context context) {
        return PathUtil.getDoraemonFolderPath(context) + File.separator;
    }
}
