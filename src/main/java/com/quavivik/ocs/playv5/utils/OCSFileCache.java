/*
 * Stores per-file flags as strings in an ACache kept in a "cache" folder inside the current
 * lesson's download directory, so each lesson and mode has its own store. Keys join name and
 * subkey with "_", e.g. intro_cacheComplete, and null values are stored as empty strings.
 */
package com.quavivik.ocs.playv5.utils;

import com.mitalia.makerx.ocs.decrypt.utlis.ACache;

import java.io.File;

public class OCSFileCache {
	
	public static final String KEY_LAST_MODIFIED_TIME = "lastModifiedTime";
	public static final String KEY_IS_CACHE_COMPLETE = "cacheComplete";
	
	public static ACache get() {
		File cacheFile = new File(OCSDownloadUtils.getDownloadFileDirectory() + "cache");

        if (!cacheFile.exists() && !cacheFile.isDirectory()) {
        	cacheFile.mkdir();
        }
        
        return ACache.get(cacheFile);
	}
	
	public static void put(String key, String subKey, String value){
		String format = value == null ? "" : value;
		get().put(key + "_" + subKey, format);
	}
	
	public static String getAsString(String key, String subKey){
		return get().getAsString(key + "_" + subKey);
	}
	
	
}
