package com.quavivik.imagerequest;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * How a decoded image is scaled down; each value stands for the image library's scale type of the
 * same name.
 */
public enum HJImageLoaderScaleType {
    NONE,
    NONE_SAFE,
    IN_SAMPLE_POWER_OF_2,
    IN_SAMPLE_INT,
    EXACTLY,
    EXACTLY_STRETCHED;

    public ImageScaleType build(HJImageLoaderScaleType scaleType) {
        return ImageScaleType.valueOf(scaleType.name());
    }
}
