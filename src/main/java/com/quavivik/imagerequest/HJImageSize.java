/*
 * Extends the library's ImageSize, passing width, height and optional rotation straight through,
 * for loadImage's size argument.
 */
package com.quavivik.imagerequest;

import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * The image size.
 *
 */
public class HJImageSize extends ImageSize {

    public HJImageSize(int width, int height) {
        super(width, height);
    }

    public HJImageSize(int width, int height, int rotation) {
        super(width, height, rotation);
    }
}
