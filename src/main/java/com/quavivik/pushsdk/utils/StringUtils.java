package com.quavivik.pushsdk.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Names of the files that a push message's sound, icon and image are downloaded to.
 */
public class StringUtils {

    /**
     * The extension of the url's file with its dot (".mp3"), or "" when it has none.
     */
    public static String createPostfix(String url) {
        String name = TextUtils.isEmpty(url) ? null : Uri.parse(url).getLastPathSegment();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}
