/*
 * Runs one RenderScript filter over a bitmap: the constructor creates the RenderScript context,
 * setFilter hands it to the filter, and doFilter wraps the input in an allocation, lets the filter
 * write into a matching output allocation and copies that into a mutable copy of the input.
 */
package com.quavivik.ralnotor.common.utils.rsimagefilter

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.RenderScript

class RSImage(context: Context) {
    private val mRenderScript: RenderScript
    private var mFilter: RSImageFilter? = null

    fun setFilter(filter: RSImageFilter) {
        mFilter = filter
        filter.init(mRenderScript)
    }

    /**
     * setFilter must be called first, and the finally block destroys the RenderScript context, so
     * each instance can filter only once.
     */
    fun doFilter(bmpIn: Bitmap): Bitmap {
        try {
            val bmpOut : Bitmap = bmpIn.copy(bmpIn.config, true)

            val aIn : Allocation = Allocation.createFromBitmap(
                mRenderScript, bmpIn,
                Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT
            )
            val aOut : Allocation = Allocation.createTyped(mRenderScript, aIn.type)

            mFilter!!.invoke(aIn, aOut)

            aOut.copyTo(bmpOut)

            return bmpOut
        } finally {
            mRenderScript.destroy()
        }
    }

    init {
        mRenderScript = RenderScript.create(context)
    }
}
