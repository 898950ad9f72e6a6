package com.quavivik.ralnotor.common.utils;

import android.os.Build;

import java.util.Locale;

/**
 * Which maker's system the phone runs, from its manufacturer and brand.
 */
public class RomUtils {

    public static boolean isEmui() {
        return is("huawei") || is("honor");
    }

    public static boolean isMiui() {
        return is("xiaomi") || is("redmi");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isOppo() {
        return is("oppo");
    }

    private static boolean is(String maker) {
        String name = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase(Locale.ROOT);
        return name.contains(maker);
    }
}
