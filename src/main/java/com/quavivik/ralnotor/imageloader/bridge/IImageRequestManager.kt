/*
 * Abstracts how a Glide RequestManager is obtained for a nullable context.
 */
package com.quavivik.ralnotor.imageloader.bridge

import android.content.Context

import com.bumptech.glide.RequestManager

interface IImageRequestManager {
    fun getRequestManager(context: Context?): RequestManager?
}
