package com.quavivik.restvolley.image;

/**
 * Limits for a decoded image; 0 leaves a side unlimited. A larger image is scaled down by powers of
 * two until it fits.
 */
public class ImageLoadOption {

    private int mMaxWidth;

    private int mMaxHeight;

    public static ImageLoadOption create() {
        return new ImageLoadOption();
    }

    public ImageLoadOption maxWidth(int maxWidth) {
        mMaxWidth = maxWidth;
        return this;
    }

    public ImageLoadOption maxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        return this;
    }

    public int getMaxWidth() {
        return mMaxWidth;
    }

    public int getMaxHeight() {
        return mMaxHeight;
    }
}
