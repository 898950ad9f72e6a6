/*
 * Decides whether the current device has a display notch. It first asks StatusBarUtils, and only
 * when that says no does it compare Build.MODEL against the device names in the notch device list
 * loaded through NotchDeviceConfigManager.
 */
package com.quavivik.ralnotor.core.notch;

import android.content.Context;
import android.os.Build;

import com.quavivik.ralnotor.core.notch.config.NotchDeviceConfigManager;
import com.quavivik.ralnotor.model.business.NotchDeviceMatchingVo;
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils;

public class NotchUtils {

    public static boolean isNotchDevice(Context context) {
        boolean hasNotch = StatusBarUtils.hasNotch(context);
        if (!hasNotch) {
            String model = Build.MODEL;
            NotchDeviceMatchingVo deviceMatchingVo = getNotchDevice(context);
            // A null list object stops the loop before its first pass, so a missing config falls
            // through to false.
            for (int i = 0; deviceMatchingVo != null && i < deviceMatchingVo.getData().size(); i++) {
                // Matching is exact apart from letter case: a model "abc-1" matches an entry
                // "ABC-1" but not "ABC-1 Pro".
                if (model.equalsIgnoreCase(deviceMatchingVo.getData().get(i).getDeviceName())) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    private static NotchDeviceMatchingVo getNotchDevice(Context context) {
        return NotchDeviceConfigManager.getInstance().getNotchDeviceConfig(context);
    }
}
