/*
 * Receives the result of an image load: the bitmap and its source on success, otherwise an error.
 */
package com.quavivik.hsinterface.common.imageloader

import android.graphics.Bitmap
import android.view.View

interface HJImageLoaderListener {

    fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?, loadedFrom: HJImageLoadedFrom?)

    fun onLoadingFailed(imageUri: String?, view: View?, error: HJImageLoaderError?)
}
