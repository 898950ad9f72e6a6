/*
 * Builds paths to named files under the app's external cache directory and deletes such files.
 */
package com.quavivik.ralnotor.utils;

import com.quavivik.ralnotor.SystemContext;
import com.quavivik.common.storage.HJStorageHelper;

import java.io.File;
import java.text.SimpleDateFormat;

public class DebugLogTool {

    public static final String LIVE_FILE = "LIVE.txt";
    public static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd hh:mm:ss");

    public static String getFilePath(String file){
        // Joins the external cache path for the app context with the file name, using the platform
        // separator.
        return HJStorageHelper.getExternalCachePath(SystemContext.getInstance().getContext()) + File.separator + file;
    }

    public static void deleteFile(String file){
        String filePath = DebugLogTool.getFilePath(file);
        File f = new File(filePath);
        // An absent file is left alone.
        if(f.exists()){
            f.delete();
        }
    }

    public static void write(String content){
    }
}
