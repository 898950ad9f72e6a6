/*
 * Shared static map from generated local resource ids to file paths: the image picker and recorder
 * processors store entries, and the play processor resolves them.
 */
package com.quavivik.js.api;

import java.util.HashMap;

/**
 * JS本地资源路径存放
 */
public class HJUploadResourceMap {

    private static HashMap<String,String> sResourceMaps = new HashMap<String,String>();

    public static void putData(String key,String value){
        if(sResourceMaps == null){
            sResourceMaps = new HashMap<>();
        }
        sResourceMaps.put(key,value);
    }

    public static String getPath(String key){
        if(sResourceMaps != null){
            // Unknown keys give null here, not the empty string.
            return sResourceMaps.get(key);
        }
        return "";
    }

}
