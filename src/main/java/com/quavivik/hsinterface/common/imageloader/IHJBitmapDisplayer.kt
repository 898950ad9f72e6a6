/*
 * Shows a loaded, possibly null bitmap on a view, given its source.
 */
package com.quavivik.hsinterface.common.imageloader

import android.graphics.Bitmap
import android.view.View

interface IHJBitmapDisplayer {

    fun display(bitmap: Bitmap?, view: View, loadedFrom: HJImageLoadedFrom)
}
