/*
 * Builds storage paths under external storage. One is a per-app directory below a fixed parent
 * folder. The other is the app's external cache directory, which gets a .nomedia marker and image,
 * object, data, audio and video subfolders. The *Path methods only build strings, while the *Dir
 * methods also create the folders.
 */
package com.quavivik.js.util.media;

import android.content.Context;
import android.os.Environment;

import com.quavivik.common.util.SystemUtils;

import java.io.File;
import java.io.IOException;

/**
 * 文件储存相关帮助类
 *
 */
public class StoreHelper {

    /**
     * 外部SD卡的目录
     */
    private static final String EXTERNAL_DIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Folder placed between the external storage root and the per-app folder.
     */
    private static String PARENT_SHORT_PATH = "/HJApp";

    public static String getSDCardStorePath(Context context) {
        String packageName = context.getPackageName();
        // Only the last package segment is used: "com.example.app" gives "<root>/HJApp/app"; a
        // name without a dot is kept whole.
        int indexOfDot = packageName.lastIndexOf('.');
        if (indexOfDot >= 0) {
            packageName = packageName.substring(indexOfDot + 1);
        }

        return EXTERNAL_DIR_PATH + PARENT_SHORT_PATH + "/" + packageName;
    }

    public static File getSDCardStoreDir(Context context) {
        File file = new File(getSDCardStorePath(context));
        // mkdirs result is not checked, so the returned File may not exist.
        file.mkdirs();
        return file;
    }

    public static File getExternalCacheDir(Context context) {
        File dir = null;

        // Uses the system's app-specific external cache when available; when it returns null, the
        // same conventional path is built by hand.
        if (SystemUtils.hasFroyo()) {
            dir = context.getExternalCacheDir();
        }

        if (dir == null) {
            // Fall back to constructing the external cache dir ourselves
            String cacheDir = "/Android/data/" + context.getPackageName();
            dir = new File(EXTERNAL_DIR_PATH + cacheDir);
        }

        dir.mkdirs();

        // 添加 .nomedia，以禁止媒体库扫描
        File nomedia = new File(dir.getAbsolutePath() + "/.nomedia");
        // Created only once; a failure is printed and the directory is still returned.
        if (!nomedia.exists()) {
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Returns null when the directory could not be created.
        return dir.exists() ? dir : null;// 没有必要使用创建失败的cache dir
    }

    public static String getExternalCachePath(Context context) {
        // Every sub-path getter below goes through here, so each call repeats the mkdirs and the
        // .nomedia check.
        File f = getExternalCacheDir(context);
        // When no dir exists this falls back to the internal cache dir, so the sub-path getters
        // still yield writable paths.
        return f == null ? context.getCacheDir().getAbsolutePath() : f.getAbsolutePath();
    }

    public static String getExternalImageCachePath(Context context) {
        // For example "<cache>/image".
        return getExternalCachePath(context) + File.separator + "image";
    }

    public static File getExternalImageCacheDir(Context context) {
        // The *Dir getters create the folder but do not check that it now exists.
        File f = new File(getExternalImageCachePath(context));
        f.mkdirs();
        return f;
    }

    public static String getExternalObjectCachePath(Context context) {
        return getExternalCachePath(context) + File.separator + "object";
    }

    public static File getExternalObjectCacheDir(Context context) {
        File f = new File(getExternalObjectCachePath(context));
        f.mkdirs();
        return f;
    }

    public static String getExternalDataCachePath(Context context) {
        return getExternalCachePath(context) + File.separator + "data";
    }

    public static File getExternalDataCacheDir(Context context) {
        File f = new File(getExternalDataCachePath(context));
        f.mkdirs();
        return f;
    }

    public static String getExternalAudioCachePath(Context context) {
        return getExternalCachePath(context) + File.separator + "audio";
    }

    public static File getExternalAudioCacheDir(Context context) {
        // JSMediaPlayHelperBack keeps its downloaded audio files in this folder.
        File f = new File(getExternalAudioCachePath(context));
        f.mkdirs();
        return f;
    }

    public static String getExternalVideoCachePath(Context context) {
        return getExternalCachePath(context) + File.separator + "video";
    }

    public static File getExternalVideoCacheDir(Context context) {
        File f = new File(getExternalVideoCachePath(context));
        f.mkdirs();
        return f;
    }
}
