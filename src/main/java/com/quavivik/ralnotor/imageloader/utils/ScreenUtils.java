package com.quavivik.ralnotor.imageloader.utils;

import android.content.Context;
import android.graphics.Point;

/**
 * Screen size and dp conversion of the image loader: those of
 * {@link com.quavivik.imagerequest.utils.ScreenUtils}.
 */
public class ScreenUtils {

    public static Point getScreenSize(Context context) {
        return com.quavivik.imagerequest.utils.ScreenUtils.getScreenSize(context);
    }

    public static int dp2px(Context context, float dp) {
        return com.quavivik.imagerequest.utils.ScreenUtils.dp2px(context, dp);
    }
}
