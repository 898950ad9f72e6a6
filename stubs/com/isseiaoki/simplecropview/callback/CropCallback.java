// Stand-in for SimpleCropView (com.isseiaoki.simplecropview), which no registry serves: an image
// view that crops the picture it shows. This one crops the largest centred square.
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback {

    void onSuccess(Bitmap cropped);

    void onError(Throwable e);
}
