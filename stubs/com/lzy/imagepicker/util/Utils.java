/*
 * Stand-in for the lzy image picker library (com.lzy.widget:imagepicker, which no registry serves): the size of a grid cell. Only the members the project calls.
 */
package com.lzy.imagepicker.util;

import android.app.Activity;

public class Utils {
    /** Three cells a row across the screen, with 2dp between them. */
    public static int getImageItemWidth(Activity activity) {
        float density = activity.getResources().getDisplayMetrics().density;
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        return (int) ((width - 4 * density) / 3);
    }
}
