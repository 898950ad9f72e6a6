/*
 * Static helpers for network state, URL scheme checks, Gson conversion and file work under the
 * app's internal storage. Most methods show failure by returning null or false instead of
 * throwing. checkNetworkInfo encodes mobile and Wi-Fi state as a two-character string that
 * isNetwork reads. getCachePath builds on getInnerStoragePath and makeDir, and clearDir empties a
 * folder through the recursive deleteDir.
 */
package com.mitalia.makerx.ocs.decrypt.utlis;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.app.RunTimeManager;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.lang.reflect.Type;

public class Utlis {

    /**
     * 功能：检查网络
     *
     * @param context 上下文
     * @return boolean 是否有网
     */
    public static boolean isNetwork(Context context) {

        // Only "00" counts as offline, so "10", "01" and "11" all return true.
        return !checkNetworkInfo(context).equals("00");
    }

    /**
     * First character is mobile, second is Wi-Fi, each "1" when connected or connecting; for
     * example Wi-Fi alone gives "01". If the service cannot be obtained, the result is "00".
     */
    public static String checkNetworkInfo(Context context) {
        ConnectivityManager conMan = null;
        NetworkInfo.State mobile = null;

        NetworkInfo.State wifi = null;
        try {
            conMan = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception ex) {
            LogUtils.e(ex.toString());
            return "00";
        }
        if (conMan == null) {
            return "00";
        }

        // getNetworkInfo can return null when the device lacks that network type; the exception is
        // caught and the state stays null, which counts as "0".
        try {
            mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                    .getState();
        } catch (Exception ex) {
            LogUtils.e("平板，无3G网模块");
        }

        try {
            wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    .getState();
        } catch (Exception ex) {
            LogUtils.e("获取wifi状态失败，请检查权限");
        }

        String isMobile = "0";
        String isWifi = "0";
        // CONNECTING counts as available, so a link still coming up already reports as online.
        if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
            isMobile = "1";
        }
        if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
            isWifi = "1";
        }
        return isMobile + isWifi;
    }

    /**
     * 判断地址是否为网络地址
     */
    public static boolean isNetworkAddress(String path) {
        try {
            if (path.trim().toLowerCase().indexOf("http://") == 0) {
                return true;
            }
            if (path.trim().toLowerCase().indexOf("https://") == 0) {
                return true;
            }
            if (path.trim().toLowerCase().indexOf("ftp://") == 0) {
                return true;
            }
            if (path.trim().toLowerCase().indexOf("file://") == 0) {
                return true;
            }

            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Returns null both for empty input and for a parse failure, so the caller cannot tell the two
     * apart; type can be a class or a generic type.
     */
    public static <T> T jsonToObject(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        T obj = null;
        try {
            Gson gson = new Gson();
            obj = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * A null object gives null, not the JSON text "null".
     */
    public static String objectToJson(Object obj) {
        if (obj == null) {
            return null;
        }
        String json = null;
        try {
            Gson gson = new Gson();
            json = gson.toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Ends with a separator so getCachePath can add a folder name directly; null if the context or
     * files directory is missing.
     */
    private static String getInnerStoragePath() {
        Context context = RunTimeManager.instance().getApplicationContext();
        if (context == null) {
            return null;
        }
        File file = context.getFilesDir();
        if (file == null) {
            return null;
        }

        String innerPath = file.getAbsolutePath();
        if (TextUtils.isEmpty(innerPath)) {
            return null;
        }
        return innerPath + File.separator;
    }

    /**
     * Reads the whole file into a buffer sized from its length and decodes it with the platform
     * default charset; a blank path, a missing file or a read error gives null.
     */
    public static String readFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BufferedInputStream bufferedInputStream = null;
        FileInputStream fileInputStream = null;
        String result = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                return null;
            }
            byte[] data = new byte[(int) file.length()];
            fileInputStream = new FileInputStream(file);
            bufferedInputStream = new BufferedInputStream(fileInputStream);
            bufferedInputStream.read(data);
            result = new String(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Replaces the file's content with data; a blank path or blank data returns false and leaves
     * the file untouched.
     */
    public static boolean writeFile(String path, String data) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        FileWriter fr = null;
        BufferedWriter bufferedWriter = null;
        try {
            File file = new File(path);
            // Removes the old file before writing so the new content stands alone.
            if (file.exists()) {
                file.delete();
            }
            fr = new FileWriter(file);
            bufferedWriter = new BufferedWriter(fr);
            bufferedWriter.write(data);
            bufferedWriter.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Write errors return false after the finally block closes the writers; errors while
            // closing are only printed.
            return false;
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (fr != null) {
                try {
                    fr.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return true;
    }

    public static boolean isFileExsit(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists();
    }

    /**
     * Deletes everything inside the folder but keeps the folder itself; returns false only for a
     * blank path, a missing path, a non-folder or a thrown exception.
     */
    public static boolean clearDir(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }

        File file = new File(dirPath);
        if (!file.exists()) {
            return false;// 如果没文件夹，说明不需要清除了
        }

        if (!file.isDirectory()) {
            return false;
        }

        try {
            File[] files = file.listFiles();

            if (files != null && files.length != 0) {
                for (int i = 0; i < files.length; i++) {
                    // Results from deleteDir are ignored, so true is returned even if some entries
                    // stay.
                    deleteDir(files[i].getAbsolutePath());
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes a file, or a folder depth first so each folder is empty before its own delete. True
     * means a delete was attempted, not that it succeeded.
     */
    public static boolean deleteDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        try {
            if (file.isFile()) {
                file.delete(); // 删除文件
                return true;
            }
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteDir(files[i].getAbsolutePath());
                }
                file.delete(); // 如果是空文件夹 那么删除它
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the path without a trailing separator, creating the folder if needed, or null when
     * storage is unavailable.
     */
    public static String getCachePath(String dirName) {
        String innerStoragePath = getInnerStoragePath();
        if (TextUtils.isEmpty(innerStoragePath)) {
            return null;
        }

        String savePath = innerStoragePath + dirName;

        File saveFile = new File(savePath);
        // An existing folder is reused; if a plain file has that name, mkdirs fails and null is
        // returned.
        if (saveFile.exists() && saveFile.isDirectory()) {
            return savePath;
        }

        if (makeDir(savePath)) {
            return savePath;
        } else {
            return null;
        }
    }

    public static boolean makeDir(String dirPath) {
        File file = new File(dirPath);
        if (file.exists() && file.isDirectory()) {
            return true;
        } else {
            // mkdirs also creates any missing parent folders.
            return file.mkdirs();
        }
    }

}
