package com.quavivik.ocs.playv5.utils;

import com.mitalia.makerx.ocs.decrypt.utlis.Utlis;

public class NetWorkUtils {

    /**
     * Whether the path is a URL (http, https, ftp, file) rather than a path inside the lesson.
     */
    public static boolean isNetworkAddress(String path) {
        return Utlis.isNetworkAddress(path);
    }
}
