/*
 * Small static queries about the window an Android context is shown in. It detects vendor
 * magic-window split mode from text in the Configuration, reads pixel and dp size from
 * DisplayMetrics, and reports the platform multi-window flag and the tablet flag held by
 * TabletDeviceManager. Each method treats a null context as not being in any mode, or as an empty
 * size.
 */
package com.quavivik.ralnotor.common.tablet;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import com.quavivik.ralnotor.common.utils.LogUtils;

/**
 * 分屏工具类
 */
public class LargeWindowUtils {

    private static final String TAG = "LargeWindowUtils";

    /**
     * 判断华为、ZUI、VIVO魔法分屏模式
     */
    public static boolean isInMagicWindow(Context context) {
        if (context == null) {
            return false;
        }
        boolean inHwMagicWindow = false;
        boolean inZuiMagicWindow = false;
        boolean inVivoMagicWindow = false;
        Configuration configuration = context.getResources().getConfiguration();
        // Detection works only by searching the Configuration's string form for vendor markers;
        // any one marker is enough to return true.
        String configString = configuration.toString();
        if (configString.contains("hwMultiwindow-magic") || configString.contains("hw-magic-windows")) {
            inHwMagicWindow = true;
        }
        inZuiMagicWindow = configString.contains("zui-magic-windows");
        inVivoMagicWindow = configString.contains("multi-landscape");
        LogUtils.i(TAG, "inHwMagicWindow  =" + inHwMagicWindow + "inZuiMagicWindow =" + inZuiMagicWindow + "inVivoMagicWindow=" + inVivoMagicWindow);
        return inHwMagicWindow || inZuiMagicWindow || inVivoMagicWindow;
    }

    /**
     * 获取窗口真实尺寸
     */
    public static WindowSizeVo getWindowRealSize(Context context) {
        if (context == null) {
            // Returns a default-constructed WindowSizeVo rather than null.
            return new WindowSizeVo();
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        WindowSizeVo windowSizeVo = new WindowSizeVo();
        windowSizeVo.setWidthPixels(displayMetrics.widthPixels);
        windowSizeVo.setHeightPixels(displayMetrics.heightPixels);
        windowSizeVo.setDensity(displayMetrics.density);
        // Dp values are truncated: 1080 px at density 2.75 gives 392.7, which is stored as 392.
        windowSizeVo.setScreenWidthDp((int) (displayMetrics.widthPixels / displayMetrics.density));
        windowSizeVo.setScreenHeightDp((int) (displayMetrics.heightPixels / displayMetrics.density));
        LogUtils.i(TAG, "windowSizeVo = " + windowSizeVo);
        return windowSizeVo;
    }

    public static boolean isInMultiWindowMode(Context context){
        if (context == null) {
            return false;
        }
        // isInMultiWindowMode exists from API 24; older devices and non-Activity contexts report
        // false.
        if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return ((Activity) context).isInMultiWindowMode();
        }else{
            return false;
        }
    }

    public static boolean isTablet(){
        // Returns false until TabletDeviceManager.init has run.
        return TabletDeviceManager.getInstance().isTablet();
    }
}
