package com.quavivik.ralnotor.core.imageloader.display;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Shows a loaded image with rounded corners of the given radius in pixels: the image loader's
 * rounded displayer.
 */
public class RoundCornerBitmapDisplayer extends RoundedBitmapDisplayer {

    public RoundCornerBitmapDisplayer(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
