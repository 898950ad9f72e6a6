/*
 * Static scheme helpers: the base link prefix used by generateScheme, and a query-parameter lookup
 * that ignores the case of the name.
 */
package com.quavivik.ralnotor.scheme;

import android.net.Uri;
import android.text.TextUtils;

/**
 * scheme工具类
 *
 */
public class SchemeUtils {

    public static String getBaseScheme()
    {
        // SCHEME + "://" + HOST + "/", which is the app prefix followed by a slash.
        return new StringBuilder(SchemeConfig.SCHEME).append(SchemeConfig.HTTP_TAG).append(SchemeConfig.HOST)
                .append(SchemeConfig.HTTP_SEPARATOR).toString();
    }

    public static String getSchemeValueFromUri(Uri uri,String key) {
        String value = "";
        if(uri == null || TextUtils.isEmpty(key)) {
            return value;
        }

        // 忽略大小写匹配参数名
        for(String name : uri.getQueryParameterNames()) {
            // Swaps in the name as the URI spells it, so key "ID" finds "id". With no match the
            // key stays, and the lookup returns null rather than the "" used for bad input.
            if(TextUtils.equals(name.toLowerCase(), key.toLowerCase())) {
                key = name;
                break;
            }
        }
        return uri.getQueryParameter(key);
    }

}
