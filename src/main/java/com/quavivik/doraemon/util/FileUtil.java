package com.quavivik.doraemon.util;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers of the resource handlers.
 */
public class FileUtil {
    /**
     * The asset as UTF-8 text, or null when there is none.
     */
    public static String readAssetTextFile(AssetManager assets, String path) {
        try (InputStream in = assets.open(path)) {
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

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }
}
