/*
 * Reports whether any of the given permissions is currently denied to the context, using
 * ContextCompat.checkSelfPermission for each one in turn.
 */
package com.quavivik.browser.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtils {
    /**
     * 判断是否缺少权限
     */
    public static boolean lacksPermissions(Context context, String[] permissions) {
        // Stops at the first denied permission and returns true; an empty array returns false.
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    // 判断是否缺少权限
    private static boolean lacksPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}
