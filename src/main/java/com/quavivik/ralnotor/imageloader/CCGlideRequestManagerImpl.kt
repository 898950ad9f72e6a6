package com.quavivik.ralnotor.imageloader

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.quavivik.ralnotor.imageloader.bridge.IImageRequestManager

/**
 * 描述：    获取requestManager
 *
 *
 */

class CCGlideRequestManagerImpl :IImageRequestManager {
    /**
     * Any exception from Glide.with is logged and turned into null, so callers skip the load
     * instead of crashing.
     */
    override fun getRequestManager(context: Context?): RequestManager? {
        return  try {
            if (context != null) {
                Glide.with(context)
            } else{
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}
