/*
 * Builds and creates file locations on external storage for downloaded images and APKs.
 * getStorageFilePath does the main work: with storage mounted it resolves the app's external cache
 * directory, appends tmp and a type folder, creates that folder, and appends the file name. The
 * icon, ad and APK helpers pass a fixed type and fall back to a timestamp name when the given name
 * is blank. mContext must be set first; otherwise the caught failure leaves an empty path.
 */
package com.quavivik.framework.studytool.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

@SuppressLint("UseValueOf")
public class ApkFileManager {
    private static final String TAG = "FileManager";
    private static final String FILE_ROOT = "tmp";
    private static final String FILE_PICTURE_ICON = "icon";
    private static final String FILE_PICTURE_AD = "ad";
    private static final String FILE_APK = "apk";
    private static final String CSFile = "HJApp/mamashuomingzichangyidianbijiaoanquancs";
    private static final String YZFile = "HJApp/mamashuomingzichangyidianbijiaoanquanyz";
    public static Context mContext;

    public ApkFileManager() {

    }

    /**
     * True only when the storage root is readable and the state is neither read-only nor
     * unmounted; any other state passes if the root can be read.
     */
    public static boolean isExternalStorageMounted() {
    	boolean isRead = Environment.getExternalStorageDirectory().canRead();
    	boolean sdCardRead = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
        boolean isSDCardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED);
        if (isRead && !sdCardRead && !isSDCardMounted) {
            return true;
        }
        return false;
    }

    /**
     * Returns an existing file as it is; otherwise creates missing parent folders and an empty
     * file, giving null when storage fails the check, createNewFile throws or it returns false.
     */
    public static File createNewFileInSDCard(String saveFilePath) {

        if (!isExternalStorageMounted()) {
            Log.e(TAG, "sdcard unavailiable");
            return null;
        }
        File saveFile = new File(saveFilePath);
        if (saveFile.exists())
            return saveFile;
        File fileDir = saveFile.getParentFile();
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        boolean success = false;
        try {
            success = saveFile.createNewFile();
        } catch (IOException e) {
            Log.d(TAG, e.getMessage());
            return null;
        }
        return success ? saveFile : null;
    }

    /**
     * The return in finally replaces any return from the try, so the result is whatever path holds
     * then: the full path on success, an empty string when not mounted, or the text built so far
     * if an exception is caught.
     */
    public static String getStorageFilePath(String fileType,String fileName) {
		// 根据类型，设定存储路径
		// 外部存储可用时路径如下：
		// [externalCacheDir]/tmp/[类型]/[文件名]
		// 外部存储不可用时返回空字符串
		String path = "";
		try {
			try {
				String state = Environment.getExternalStorageState();
				if (Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())){
					// getExternalCacheDir can return null, so the path is then built by hand as
					// [storage root]/Android/data/[package]/cache.
					File externalCacheDir = mContext.getExternalCacheDir();
					if (externalCacheDir !=null){
						path = externalCacheDir.getAbsolutePath();
					}else {
						path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
								+ "Android" + File.separator
								+ "data" + File.separator
								+ mContext.getPackageName() + File.separator
								+ "cache";
					}

					path = path + File.separator + FILE_ROOT
							+ File.separator + fileType;

					File fileFolder = new File(path);
					if (!fileFolder.exists()) {
						fileFolder.mkdirs();
					}
					path = path + File.separator + fileName;
				} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
					Log.d(TAG, "external media read only.");
				} else {
					Log.d(TAG, "external media unable.");
				}
				return path;
			} catch (Exception e) {
				Log.e(TAG, "getStorageFilePath error !!!");
			}
		} finally {
			return path;
		}
	}
    
    /**
     * The file name is the current time in milliseconds, e.g. 1700000000000, so two calls in the
     * same millisecond get the same path.
     */
    public static String getStorageFilePath(String fileType) {
    	 	
    	return  getStorageFilePath(fileType, System.currentTimeMillis() + "");
	}

    public static String getPirtureIconPath(String fileName){
    	if (null == fileName || fileName.trim().equals("")) {
    		return getStorageFilePath(FILE_PICTURE_ICON) ;
		}else {
			return getStorageFilePath(FILE_PICTURE_ICON,fileName);
		}

    }
    
    public static String getPirtureADBgPath(String fileName){
    	if (null == fileName || fileName.trim().equals("")) {
    		return getStorageFilePath(FILE_PICTURE_AD) ;
		}else {
			return getStorageFilePath(FILE_PICTURE_AD,fileName);
		}
    }
    
    public static String getAPKPath(String fileName){
    	
    	if (null == fileName || fileName.trim().equals("")) {
    		return getStorageFilePath(FILE_APK) ;
		}else {
			return getStorageFilePath(FILE_APK,fileName);
		}
    }
    
	/**
	 * Returns 1 if the CSFile marker exists under the storage root, else 2 if the YZFile marker
	 * exists, else 0; CSFile wins when both exist, and failing storage also gives 0.
	 */
	public static int isTest() {

		if (!isExternalStorageMounted()) {
			Log.e(TAG, "sdcard unavailiable");
			return 0;
		}
		File saveFile = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + CSFile);
		if (saveFile.exists()){
			return 1;
		}
		File saveFile2 = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + YZFile);
		if (saveFile2.exists()){
		    return 2;
		}
		return 0;
	}    
}
