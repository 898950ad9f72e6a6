package com.quavivik.imageselector.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the image selector stores files: the app's folder on external storage, or its internal
 * files folder when there is none.
 */
public class StoreHelper {

    public static String getSDCardStorePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }
}
