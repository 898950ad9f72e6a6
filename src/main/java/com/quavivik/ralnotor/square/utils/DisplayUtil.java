package com.quavivik.ralnotor.square.utils;

import android.content.Context;
import android.content.res.Resources;

import com.quavivik.common.util.DisplayUtils;

/** The square's unit conversions and display sizes, on base's DisplayUtils. */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dp2px(float dp) {
        return DisplayUtils.dp2px(dp);
    }

    public static int dp2px(float dp, Resources resources) {
        return Math.round(dp * resources.getDisplayMetrics().density);
    }

    public static int px2dip(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int getDisplayWidthInPx(Context context) {
        return DisplayUtils.getScreenSize(context).x;
    }

    public static int getDisplayHeightInPx(Context context) {
        return DisplayUtils.getScreenSize(context).y;
    }

    /** A cover of widthDp x heightDp in pixels: {width, height}. */
    public static int[] getRecommendCoverSizePx(Context context, float widthDp, float heightDp) {
        float density = context.getResources().getDisplayMetrics().density;
        return new int[]{Math.round(widthDp * density), Math.round(heightDp * density)};
    }
}
