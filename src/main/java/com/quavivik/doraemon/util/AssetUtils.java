package com.quavivik.doraemon.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

/**
 * Reads the resources that ship in the app's assets.
 */
public class AssetUtils {
    /**
     * The asset as UTF-8 text, or null when there is none.
     */
    public static String getStringFromAssets(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static String[] getFileListFromAssets(Context context, String path) {
        try {
            return context.getAssets().list(path);
        } catch (IOException e) {
            return null;
        }
    }
}
