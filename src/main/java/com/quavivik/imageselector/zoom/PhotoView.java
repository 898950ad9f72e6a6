package com.quavivik.imageselector.zoom;

import android.content.Context;

/**
 * A page of the zoom viewer: an image that pinches, double-taps and pans to zoom.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }
}
