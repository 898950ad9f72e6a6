/*
 * Detects a display notch on OPPO, vivo and Huawei devices from API 23 up. hasNotch picks a
 * brand-specific check from Build.BRAND: a system feature for OPPO and a reflected vendor method
 * for vivo and Huawei. Every other brand, any older API and any reflection failure give false.
 */
package com.quavivik.browser.util;

import android.content.Context;
import android.os.Build;

import com.quavivik.common.util.LogUtils;

import java.lang.reflect.Method;

/**
  *   功能描述 刘海屏幕工具类
  */
public class NotchScreenUtils {

    private static final String BRAND_OPPO = "OPPO";
    private static final String BRAND_VIVO = "vivo";
    private static final String BRAND_HUAWEI = "Huawei";

    public static final int SUPPORT_VERSION = Build.VERSION_CODES.M;

    /**
     * 是否支持设置样式
     *
     * @return
     */
    public static boolean isSupportSetiing() {
        // Below API 23 hasNotch returns false without any brand check.
        return Build.VERSION.SDK_INT >= SUPPORT_VERSION;
    }

    /**
     * 判断是否是刘海屏.
     *
     * @param context
     * @return
     */
    public static boolean hasNotch(Context context) {
        String brand = Build.BRAND;
        LogUtils.e("NotchTool", "brand = " + brand);
        boolean hasNotch = false;
        if (!isSupportSetiing()) {
            return hasNotch;
        }
        // Brands are matched case-insensitively.
        if (BRAND_OPPO.equalsIgnoreCase(brand)) {
            hasNotch = hasNotchInOppo(context);
        } else if (BRAND_VIVO.equalsIgnoreCase(brand)) {
            hasNotch = hasNotchInVivo(context);
        } else if (BRAND_HUAWEI.equalsIgnoreCase(brand)) {
            hasNotch = hasNotchInHuawei(context);
        }
        return hasNotch;
    }

    /**
     * 判断oppo手机是否是刘海屏.
     *
     * @param context
     * @return
     */
    private static boolean hasNotchInOppo(Context context) {
        // A system feature flag that the OPPO branch depends on.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }


    /**
     * 判断vivo是否有刘海屏.
     *
     * @param context
     * @return
     */
    private static boolean hasNotchInVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            // Loaded by name through reflection; if the class is absent an exception is thrown,
            // printed, and false is returned.
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method methodomit = null;
            Method[] method = FtFeature.getDeclaredMethods();
            if (method != null) {
                for (int i = 0; i < method.length; i++) {
                    methodomit = method[i];
                    if (methodomit.getName().equalsIgnoreCase("isFeatureSupport")) {
                        // Invokes the first declared method named isFeatureSupport,
                        // case-insensitively, as a static call with the given flag; no matching
                        // method leaves the result false.
                        return (Boolean) methodomit.invoke(FtFeature, 0x00000020);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 判断华为手机是否有刘海.
     *
     * @param context
     * @return
     */
    private static boolean hasNotchInHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class hwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method methodomit = null;
            Method[] method = hwNotchSizeUtil.getDeclaredMethods();
            if (method != null) {
                for (int i = 0; i < method.length; i++) {
                    methodomit = method[i];
                    if (methodomit.getName().equalsIgnoreCase("hasNotchInScreen")) {
                        // Invokes the first declared method named hasNotchInScreen as a static
                        // call with no arguments.
                        return (Boolean) methodomit.invoke(hwNotchSizeUtil);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
