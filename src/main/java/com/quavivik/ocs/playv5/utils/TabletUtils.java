/*
 * Decides whether the device should be treated as a tablet by trying a system build
 * characteristic, then two vendor platform classes found through reflection, then the
 * configuration's screen-size bucket, in that order. The first positive check wins. Every probe
 * turns a reflection failure into a printed stack trace and a false result. A separate helper
 * reports multi-window mode for activities.
 */
package com.quavivik.ocs.playv5.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TabletUtils {

    /**
     * A null context returns false before any probe runs, since the final check needs its
     * resources.
     */
    public static boolean isTablet(Context context) {
        if (context == null) {
            return false;
        }

        if (isCommonTablet()) {
            return true;
        }

        if (isOPPOTablet()) {
            return true;
        }

        if (isVivoTablet()) {
            return true;
        }

        // SCREENLAYOUT_SIZE_LARGE 以上都当做板子处理
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Calls the hidden SystemProperties.get through reflection; any value of the characteristics
     * property that contains the substring "tablet" counts.
     */
    private static boolean isCommonTablet() {
        try {
            Class<?> sysPropClz = Class.forName("android.os.SystemProperties");
            Method getMethod = sysPropClz.getMethod("get", String.class);
            Object result = getMethod.invoke(sysPropClz, "ro.build.characteristics");
            // String.valueOf turns a null result into the text "null" instead of throwing.
            return String.valueOf(result).contains("tablet");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * vivo 设备的硬件类型为 tablet 时视为平板
     *
     * @return true if this device is tablet on vivo
     */
    private static boolean isVivoTablet() {
        // Calls the static getDeviceType through reflection; a result that is not the exact string
        // "tablet", or any exception, gives false.
        try {
            Class<?> ftDeviceInfo = Class.forName("android.util.FtDeviceInfo");
            Object deviceType = ftDeviceInfo.getMethod("getDeviceType").invoke(ftDeviceInfo);
            return "tablet".equals(deviceType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fetches the singleton of a vendor feature-config class through reflection and asks whether
     * it has the tablet hardware feature. Only a Boolean reply is used; anything else leaves the
     * result false.
     */
    private static boolean isOPPOTablet() {
        boolean result = false;
        try {
            Class<?> clz = Class.forName("com.oplus.content.OplusFeatureConfigManager");
            Method getInstanceMetho = clz.getMethod("getInstance");
            Object OplusFeatureConfigManagerg = getInstanceMetho.invoke(null);
            Method hasFeatureMethod = clz.getDeclaredMethod("hasFeature", new Class[]{String.class});
            Object hasFeatureResult = hasFeatureMethod.invoke(OplusFeatureConfigManagerg, "oplus.hardware.type.tablet");
            if (hasFeatureResult instanceof Boolean) {
                result = (Boolean) hasFeatureResult;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 处理分屏模式问题
     */
    public static boolean isInMultiWindowMode(Context activity) {
        // Multi-window mode exists only from API 24 (N); a non-Activity context or an older
        // platform returns false.
        if (activity instanceof Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return ((Activity) activity).isInMultiWindowMode();
            }
        }
        return false;
    }
}
