package com.quavivik.browser.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the files of offline pages that ship in the app's assets.
 */
public class AssetUtils {

    /**
     * The asset at fileName (a path under assets/), or null when there is none.
     */
    public static InputStream getFromAssets(Context context, String fileName) {
        try {
            return context.getAssets().open(fileName);
        } catch (IOException e) {
            return null;
        }
    }
}
