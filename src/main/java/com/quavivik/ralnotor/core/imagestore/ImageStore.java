package com.quavivik.ralnotor.core.imagestore;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Saves a picture to the phone's gallery.
 */
public interface ImageStore {

    /** Where the picture was saved (a path or a content uri), or null when it could not be saved. */
    String saveImageToGallery(Context context, Bitmap bitmap);
}
