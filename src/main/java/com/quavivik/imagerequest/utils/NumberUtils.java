package com.quavivik.imagerequest.utils;

/**
 * Number conversions of the image loader.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    public static String toString(int value) {
        return String.valueOf(value);
    }
}
