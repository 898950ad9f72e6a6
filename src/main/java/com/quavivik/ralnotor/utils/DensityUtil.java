package com.quavivik.ralnotor.utils;

/**
 * Screen sizes and dp/sp conversions under the name the older files import: the same class as
 * {@link com.quavivik.ralnotor.uikit.utils.DensityUtil}.
 */
public class DensityUtil extends com.quavivik.ralnotor.uikit.utils.DensityUtil {
}
