/*
 * Builds blurred bitmaps by optionally downscaling the source, running it through a single-use
 * RSImage with an RSImageBlurFilter, and returning the new bitmap while leaving the caller's
 * bitmap in place.
 */
package com.quavivik.ralnotor.common.utils.rsimagefilter

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

object RSImageUtils {
    /**
     * 位图模糊
     *
     * @param context
     * @param value ScriptIntrinsicBlur定义了0～25之间
     * @param bitmap 原位图
     * @param scale 缩小比例
     */
    @JvmStatic
    @JvmOverloads
    fun buildBlurImage(context: Context, value: Float, bitmap: Bitmap, scale: Float = 1.0f): Bitmap? {
        var result: Bitmap? = null
        try {
            // Example: a 1000x500 bitmap at scale 0.25 rounds to 250x125, while a scale of 1 or
            // more uses the original bitmap as is.
            val width: Int = Math.round(bitmap.width * scale)
            val height: Int = Math.round(bitmap.height * scale)
            val inputBitmap: Bitmap =
                if (scale >= 1) bitmap else Bitmap.createScaledBitmap(bitmap, width, height, false)
            val rsImage = RSImage(context)
            val blurFilter = RSImageBlurFilter()
            blurFilter.setValue(value)
            rsImage.setFilter(blurFilter)
            result = rsImage.doFilter(inputBitmap)
            // Only the temporary scaled bitmap is recycled here; the caller's bitmap is never
            // recycled.
            if (inputBitmap != bitmap) {
                inputBitmap.recycle()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * ImageView位图模糊
     *
     * @param context
     * @param imageView
     * @param value
     */
    fun setBlurImage(
        context: Context,
        imageView: ImageView,
        value: Float,
        bitmap: Bitmap?
    ) {
        if (bitmap == null) {
            return
        }
        // A null result leaves the ImageView's current image unchanged, and the default scale of 1
        // means no downscaling here.
        val newBitmap: Bitmap? = buildBlurImage(context, value, bitmap)
        if (newBitmap != null) {
            imageView.setImageBitmap(newBitmap)
        }
    }

}
