package com.quavivik.ralnotor.widget;

/**
 * The image loader's round displayer under the name the promotion image loader imports: the
 * core image loader's {@link com.quavivik.ralnotor.core.imageloader.display.RoundBitmapDisplayer}.
 */
public class RoundBitmapDisplayer extends com.quavivik.ralnotor.core.imageloader.display.RoundBitmapDisplayer {
}
