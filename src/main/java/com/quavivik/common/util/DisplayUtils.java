package com.quavivik.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

/** Unit conversions and the screen size; without a context, the system's display metrics. */
public class DisplayUtils {

    public static int dp2px(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()));
    }

    public static int sp2px(float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics()));
    }

    public static Point getScreenSize() {
        DisplayMetrics metrics = metrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static Point getScreenSize(Context context) {
        Point size = new Point();
        WindowManager manager = context == null ? null
                : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) {
            return getScreenSize();
        }
        manager.getDefaultDisplay().getSize(size);
        return size;
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }
}
