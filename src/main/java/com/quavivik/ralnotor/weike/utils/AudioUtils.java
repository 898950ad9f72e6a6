/*
 * Builds and manages paths for cached voice audio: a URL maps to a file named by its hash code
 * inside the app's private "voice" directory, and the other helpers check, delete or rename files
 * at given paths.
 */
package com.quavivik.ralnotor.weike.utils;

import android.content.Context;

import java.io.File;

public class AudioUtils {
    public static boolean checkCache(String path){
        File f=new File(path);
        if(f.exists()){
            return true;
        }

        return false;
    }

    public static String getVoiceCacheByKey(String url,Context context){
    	// Two URLs with equal hashCode values map to the same cache file, and a negative hash
    	// gives a name starting with a minus sign.
    	return getVoiceCacheDir(context)+"/"+url.hashCode();
    }
    
    /*
     * 语音缓存路径目录
     * */
    public static String getVoiceCacheDir(Context context){
        File cacheDir = context.getDir("voice", Context.MODE_PRIVATE);
        return cacheDir.getAbsolutePath();
    }
    
    public static void fileDelete(String filePath){
        File rawFile = new File(filePath);
        if (rawFile.exists()){
            rawFile.delete();
        }
    }

    public static void fileReName(String rawFilePath,String fixedFilePath){
        File rawFile = new File(rawFilePath);
        if(rawFile.exists()){
            rawFile.renameTo(new File(fixedFilePath));
        }

    }
}
