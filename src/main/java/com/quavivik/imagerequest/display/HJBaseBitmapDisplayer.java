package com.quavivik.imagerequest.display;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/**
 * How HJImageLoader puts a loaded bitmap into its view.
 */
public interface HJBaseBitmapDisplayer extends BitmapDisplayer {
}
