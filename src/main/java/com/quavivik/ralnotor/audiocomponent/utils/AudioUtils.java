/*
 * Static helpers for a private voice cache directory, for checking, deleting and renaming files,
 * and for formatting a count of seconds for display.
 */
package com.quavivik.ralnotor.audiocomponent.utils;

import android.content.Context;

import java.io.File;

public class AudioUtils {
    /**
     * 检验文件是否已存在
     *
     * @param path 文件路径
     * @return 存在与否
     */
    public static boolean checkCache(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * 获取音频缓存路径
     *
     * @return 音频缓存路径+文件名
     */
    public static String getVoiceCacheByKey(String key, Context context) {
        // The file name is the decimal String.hashCode of the key. For example, key "a" gives the
        // voice directory plus "/97", and a negative hash gives a name starting with a minus sign.
        return getVoiceCacheDir(context) + "/" + key.hashCode();
    }

    /**
     * 获取音频缓存路径
     *
     * @return 音频缓存文件夹路径
     */
    public static String getVoiceCacheDir(Context context) {
        // getDir creates the directory when it does not yet exist, so the returned path already
        // exists.
        File file = context.getDir("voice", Context.MODE_PRIVATE);
        return file.getAbsolutePath();
    }

    /**
     * 删除文件
     */
    public static void fileDelete(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 更名文件
     */
    public static void fileReName(String path, String path1) {
        File file = new File(path);
        if (file.exists()) {
            File file1 = new File(path1);
            file.renameTo(file1);
        }
    }

    /**
     * 将秒数转换成分与秒的字符串
     */
    public static String formatTime(long sec) {
        // Minutes are not wrapped into hours. For example, 125 gives 02'05'', 3600 gives 60'00'',
        // and 45 gives 45'' with no minute part and no padding.
        StringBuilder sb = new StringBuilder();
        int min = (int) (sec / 60);
        if (min != 0) {
            if (min < 10) {
                sb.append("0");
            }
            sb.append(min);
            sb.append("'");
        }
        sec = sec % 60;
        if (sec < 10 && min != 0) {
            sb.append("0");
        }
        sb.append(sec);
        sb.append("''");
        return sb.toString();
    }
}
