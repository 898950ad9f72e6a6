/*
 * Writes base64 image data from a page to a .jpg file under an "hj_image/" folder in a storage
 * root that depends on the API level. base64ToFile builds the path from the save name, rejects
 * paths that resolve outside that folder, decodes and writes the bytes, and for the "download"
 * operation also adds the image to the media store or gallery scan. The path helpers and
 * getUniqueFileName only build strings.
 */
package com.quavivik.browser.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 类功能描述 文件 工具类
 *
 */

public class FileCacheUtils {

    public static final String ONE_LEVEL_ROOT_DIR = "hj_image/";

    /**
     * @param base64Data     base64 字符串
     * @param imageSaveName  保存的文件名
     * @param fileOperation  对文件操作的类型
     * @return
     */
    public static String base64ToFile(Context context, String base64Data, String imageSaveName, String fileOperation) {
        FileOutputStream out = null;
        BufferedOutputStream bufferWriter = null;
        try {
            // An empty or null name is replaced by the current time in milliseconds.
            if (TextUtils.isEmpty(imageSaveName)) {
                imageSaveName = String.valueOf(System.currentTimeMillis());
            }
            // The path is root + "hj_image/" + name + ".jpg", e.g. name "a" gives
            // "<root>hj_image/a.jpg".
            String cacheFilePath = getOneLevelPicSavePath(context, imageSaveName);
            File cacheFile = new File(cacheFilePath);
            // Names with ".." or separators that resolve outside the cache folder are refused with
            // null before any file is created.
            if (!isInsideDir(cacheFile, getOneLevelCacheRoot(context))) {
                return null;
            }
            // An existing file is not recreated, but the FileOutputStream below overwrites its
            // contents.
            if (!cacheFile.exists()) {
                cacheFile.getParentFile().mkdirs();
                cacheFile.createNewFile();
            }
            String classString = "data:image/png;base64,";
            // Only the PNG data-URL prefix is removed; invalid base64 makes decode throw
            // IllegalArgumentException, which is not an IOException and so reaches the caller.
            base64Data = base64Data.replace(classString, "");
            byte[] b = Base64.decode(base64Data, Base64.DEFAULT);
            out = new FileOutputStream(cacheFile);
            bufferWriter = new BufferedOutputStream(out);
            bufferWriter.write(b);
            // 先关闭缓冲流，确保缓冲数据写入文件
            bufferWriter.close();
            out.close();
            // Only "download" publishes the file: above API 28 it is inserted into MediaStore, and
            // on every version the media scanner is notified.
            if("download".equals(fileOperation)) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    try {
                        MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                cacheFile.getAbsolutePath(), imageSaveName, imageSaveName);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                noticeAlbumToUpdate(context, cacheFile);
            }
            // The path is returned whatever the operation; null comes back only after an
            // IOException.
            return cacheFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferWriter != null) {
                try {
                    bufferWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Both sides are compared as canonical paths so ".." and links are resolved; the trailing
     * separator stops "/x/hj_image2/a.jpg" from passing as inside "/x/hj_image".
     */
    private static boolean isInsideDir(File file, String dirPath) throws IOException {
        File dir = new File(TextUtils.isEmpty(dirPath) ? "" : dirPath);
        String dirCanonical = dir.getCanonicalPath();
        if (!dirCanonical.endsWith(File.separator)) {
            dirCanonical = dirCanonical + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirCanonical);
    }

    public static void noticeAlbumToUpdate(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    /**
     * Returns null when no usable storage root exists; otherwise the root ends with a separator
     * and "hj_image/" is appended.
     */
    public static String getOneLevelCacheRoot(Context context) {

        String sdCacheRoot = getExternalStoragePath(context);
        if (TextUtils.isEmpty(sdCacheRoot)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        return sb.append(sdCacheRoot).append(ONE_LEVEL_ROOT_DIR).toString();
    }

    /**
     * ".jpg" is always appended, even when the decoded data is PNG.
     */
    public static String getOneLevelPicSavePath(Context context, String nameString) {
        StringBuilder sb = new StringBuilder();
        return sb.append(FileCacheUtils.getOneLevelCacheRoot(context)).append(nameString).append(".jpg").toString();
    }

    public static String getUniqueFileName(String imageSrc) {
        String fileNmaeString = null;
        // Takes the 7 characters from length−8 up to, but not including, the last character, e.g.
        // "abcdefghij" gives "cdefghi" and the name "webshareimg_cdefghi"; inputs shorter than 8
        // characters throw StringIndexOutOfBoundsException.
        String timeStamp = imageSrc.substring(imageSrc.length() - 8, imageSrc.length() - 1).replaceAll("/", "_");

        StringBuilder sb = new StringBuilder("webshareimg");
        sb.append("_");
        sb.append(timeStamp);
        fileNmaeString = sb.toString();
        return fileNmaeString;
    }

    private static String getExternalStoragePath(Context context) {
        // External storage must be mounted even when the app cache directory is used; above API 28
        // that cache dir is the root, otherwise the external storage root, and it must be readable
        // and writable.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File downfolder;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                downfolder = context.getCacheDir();
            } else {
                downfolder = Environment.getExternalStorageDirectory();
            }
            if (downfolder == null) {
                return null;
            }
            if (!downfolder.canWrite() || !downfolder.canRead()) {
                return null;
            }
            return downfolder.getAbsolutePath() + File.separator;
        }
        return null;
    }
}
