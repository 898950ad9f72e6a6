package com.quavivik.pushsdk.utils;

import android.os.Build;

/**
 * The device's maker and system build, as the push reports give them.
 */
public class PropertyUtils {

    public static String getOriginDeviceName() {
        return Build.MANUFACTURER;
    }

    public static String getRomTypeName() {
        return Build.DISPLAY;
    }

    public static String getRomVersion() {
        return Build.VERSION.INCREMENTAL;
    }
}
