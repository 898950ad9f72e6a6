/*
 * Stand-in for the lzy image picker library (com.lzy.widget:imagepicker, which no registry serves): how the host app draws an image of the grid. Only the members the project calls.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
