package com.quavivik.ralnotor.widget;

/**
 * The image loaders of the older screens, under the name those files import: the three
 * instances of {@link com.quavivik.ralnotor.core.imageloader.HJImageLoader}.
 */
public class HJImageLoader {

    public static com.quavivik.ralnotor.core.imageloader.HJImageLoader getInstance_v1() {
        return com.quavivik.ralnotor.core.imageloader.HJImageLoader.getInstance_v1();
    }

    public static com.quavivik.ralnotor.core.imageloader.HJImageLoader getInstance_v2() {
        return com.quavivik.ralnotor.core.imageloader.HJImageLoader.getInstance_v2();
    }

    public static com.quavivik.ralnotor.core.imageloader.HJImageLoader getInstance_v3() {
        return com.quavivik.ralnotor.core.imageloader.HJImageLoader.getInstance_v3();
    }
}
