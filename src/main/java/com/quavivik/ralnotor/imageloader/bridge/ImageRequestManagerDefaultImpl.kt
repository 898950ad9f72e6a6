/*
 * Default implementation that returns Glide.with for the context, or null when the context is
 * null.
 */
package com.quavivik.ralnotor.imageloader.bridge

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

internal class ImageRequestManagerDefaultImpl : IImageRequestManager {
    override fun getRequestManager(context: Context?): RequestManager? {
        return context?.let { Glide.with(it) }
    }
}
