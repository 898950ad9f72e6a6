package com.quavivik.ocs.playv5.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quavivik.ocs.player.common.image.OCSImageLoader;

/**
 * The player's image loading: OCSImageLoader's, and stopping a load.
 */
public class ImageUtils extends OCSImageLoader {

    /**
     * Cancels the view's load and frees what it shows.
     */
    public static void clear(ImageView imageView) {
        Glide.with(imageView.getContext()).clear(imageView);
    }
}
