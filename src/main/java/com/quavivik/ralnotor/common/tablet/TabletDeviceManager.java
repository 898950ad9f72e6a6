/*
 * Decides once whether the device is a tablet and keeps the answer in a lazily created singleton.
 * Through reflection, init tries a system build property, then a vendor feature flag, then a
 * vendor device-type call, and stops at the first that reports a tablet. If none does, it falls
 * back to the configured screen size bucket. Callers must run init with a non-null context before
 * isTablet gives a meaningful answer.
 */
package com.quavivik.ralnotor.common.tablet;

import android.content.Context;
import android.content.res.Configuration;

import com.quavivik.ralnotor.common.utils.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TabletDeviceManager {

    public static final String TAG = "TabletDeviceManager";

    private boolean isTablet;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private volatile static TabletDeviceManager instance;

    private TabletDeviceManager() {
    }

    public static TabletDeviceManager getInstance() {
        if (instance == null) {
            synchronized (TabletDeviceManager.class) {
                if (instance == null) {
                    instance = new TabletDeviceManager();
                }
            }
        }
        return instance;
    }

    public boolean isTablet(){
        return isTablet;
    }

    public void init(Context context) {
        // A null context keeps the previous result, which is false if init never ran.
        if (context==null){
            return;
        }
        isTablet = isCommonTablet();
        if (isTablet) {
            LogUtils.i(TAG, "isCommonTablet = true");
            return;
        }
        isTablet = isOPPOTablet();
        if (isTablet) {
            LogUtils.i(TAG, "isOPPOTablet = true");
            return;
        }
        isTablet = isVivoTablet();
        if (isTablet) {
            LogUtils.i(TAG, "isVivoTablet = true");
            return;
        }
        // Masks out the size bucket; LARGE and XLARGE count as tablet, while NORMAL and SMALL do
        // not.
        boolean isTabletScreen = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        LogUtils.i(TAG, "isTabletScreen=" + isTabletScreen);
        isTablet = isTabletScreen;
    }

    private boolean isCommonTablet() {
        try {
            // Any failure to reach SystemProperties is caught below and counted as not a tablet.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            // Passes the Class object as receiver, which reflection ignores for a static method.
            String device_type = String.valueOf(method.invoke(clazz, "ro.build.characteristics"));
            return device_type.contains("tablet");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isVivoTablet() {
        try {
            Class<?> clazz = Class.forName("android.util.FtDeviceInfo");
            Method method = clazz.getMethod("getDeviceType");
            // equals keeps a null or non-String result from throwing and simply yields false.
            return "tablet".equals(method.invoke(clazz));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isOPPOTablet() {
        try {
            Class<?> classType = Class.forName("com.oplus.content.OplusFeatureConfigManager");
            Method getInstance = classType.getMethod("getInstance");
            Object obj = getInstance.invoke(null);
            Method hasFeature = classType.getDeclaredMethod("hasFeature", String.class);
            Object o = hasFeature.invoke(obj, "oplus.hardware.type.tablet");
            // A result that is not a Boolean, such as null, falls through to false.
            if (o instanceof Boolean) {
                return (boolean) o;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            // Only these reflective exceptions are caught; anything else thrown here propagates
            // out of init.
            e.printStackTrace();
        }
        return false;
    }

}
