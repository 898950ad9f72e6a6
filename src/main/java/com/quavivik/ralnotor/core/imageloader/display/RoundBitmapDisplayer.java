package com.quavivik.ralnotor.core.imageloader.display;

import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * Shows a loaded image inside a circle (avatars): the image loader's circle displayer.
 */
public class RoundBitmapDisplayer extends CircleBitmapDisplayer {
}
