/*
 * Maps the device's current network, as returned by NetworkUtils.getNetworkInfo, to one of four
 * labels. It returns NONE when there is no NetworkInfo, WIFI or WWAN when the type name is exactly
 * "WIFI" or "MOBILE", and UNKNOWN for any other type name.
 */
package com.quavivik.js.util;

import android.content.Context;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.quavivik.common.util.NetworkUtils;

/**
 * 网络工具类
 */
public class JSNetworkUtil {

    /**
     * 未知网络
     */
    public static final String UNKNOWN = "UNKNOWN";

    /**
     * 移动网络
     */
    public static final String WWAN = "WWAN";

    /**
     * wifi网络
     */
    public static final String WIFI = "WIFI";

    /**
     * 无网络
     */
    public static final String NONE = "NONE";

    /**
     * 获取网络类型
     */
    public static String getNetworkType(Context context) {
        String networkType = WIFI;
        NetworkInfo networkInfo = NetworkUtils.getNetworkInfo(context);

        if (networkInfo == null) {
            networkType = NONE;
        } else {
            String networkTypeName = networkInfo.getTypeName();
            // TextUtils.equals is case-sensitive and treats a null type name as unequal, so a null
            // name falls through to UNKNOWN.
            if (TextUtils.equals(networkTypeName, "WIFI")) {
                networkType = WIFI;
            } else if (TextUtils.equals(networkTypeName, "MOBILE")) {
                networkType = WWAN;
            } else {
                networkType = UNKNOWN;
            }
        }
        return networkType;
    }
}
