/*
 * Resolves and creates the app's external cache folders. getExternalCacheDir picks the platform
 * cache dir or a fallback under external storage and marks a newly made one with an empty .nomedia
 * file. The image-cache and path helpers build on it. createFolder and createFile are synchronized
 * on the class and return null for null or empty input.
 */
package com.quavivik.ralnotor.photoselector.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class StorageUtil {
    private StorageUtil() {
    }

    public static File getExternalImageCacheDir(Context context) {
        File file = new File(getExternalCachePath(context) + File.separator + "image");

        if (!file.exists()) {
            return createFolder(file);
        }

        return file;
    }

    public static String getExternalCachePath(Context context) {
        File dir = getExternalCacheDir(context);
        return dir.getAbsolutePath();
    }

    public static File getExternalCacheDir(Context context) {
        File file = context.getExternalCacheDir(); //代表外部存储设备根目录下的sdcard/Android/data/包名/cache
        if (file == null) {
            // With no platform cache dir, the path becomes the external storage root plus
            // /Android/data/ plus the package name.
            String cachePath = "/Android/data/" + context.getPackageName();
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + cachePath);
        }

        // The .nomedia file is made only when the folder did not exist yet.
        if (file != null && !file.exists()) {
            createFolder(file);
            createFile(file.getAbsolutePath() + "/" + ".nomedia");
        }

        return file;
    }

    public static synchronized File createFile(String filePath) {

        if (TextUtils.isEmpty(filePath))
            return null;

        File file = new File(filePath);


        // An existing regular file is returned as it is. Otherwise the parent folders are made
        // first, and a null result means creation failed.
        if (file.isFile()){
            return file;
        }
        boolean isSuccess = false;

        File dir = createFolder(file.getParentFile());

        if (dir != null) {
            try {
                isSuccess = file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return isSuccess ? file : null;
        } else {
            return  null;
        }
    }

    public static synchronized File createFolder(File LibFile) {
        if (null == LibFile) {
            return null;
        }

        if (LibFile.isDirectory()) {
            return LibFile;
        }

        File delFile = null;

        // 搜索需要删除的文件
        File file = LibFile;
        // mkdirs cannot pass through a regular file, so the nearest file on the path is deleted
        // first. For example, for cache/image where cache is a file, cache is deleted and then
        // cache/image is made.
        while (file != null) {
            if (file.isFile()) {
                delFile = file;
                break;
            }

            file = file.getParentFile();
        }

        // 删除文件
        if (delFile != null) {
            delFile.delete();
        }

        // 创建目录
        LibFile.mkdirs();

        return LibFile;
    }
}
