package com.quavivik.ralnotor.core.imagepick.imageloader;

import android.app.Activity;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Draws the image picker's grid through the app's Universal Image Loader (HJImageLoader, the
 * picture cache): a local path is read as a file:// uri.
 */
public class UILImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        HJImageLoader loader = HJImageLoader.getInstance_v2();
        loader.displayImage(toUri(path), new ImageViewAware(imageView), loader.getDefaultImageOptions(), null, null);
    }

    /**
     * A path without a scheme is a file on the device.
     */
    static String toUri(String path) {
        if (path == null || path.contains("://")) {
            return path;
        }
        return "file://" + path;
    }
}
