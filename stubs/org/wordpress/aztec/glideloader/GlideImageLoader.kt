/*
 * Stand-in for the WordPress Aztec editor (org.wordpress.aztec, served by no registry): loads the editor's images with Glide (served), scaled to the editor's width when fitWidth is
 * set or the image is wider, and at most maxWidthDp wide when that is given.
 */
package org.wordpress.aztec.glideloader

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import org.wordpress.aztec.AztecText

class GlideImageLoader @JvmOverloads constructor(
        private val context: Context,
        private val fitWidth: Boolean = false,
        private val maxWidthDp: Int = 0
) : AztecText.ImageGetter {

    override fun loadImage(source: String, callbacks: AztecText.ImageGetter.Callbacks, maxWidth: Int) {
        if (context is Activity && (context.isFinishing || context.isDestroyed)) return
        val width = if (maxWidthDp > 0) Math.min(maxWidth, (maxWidthDp * context.resources.displayMetrics.density).toInt()) else maxWidth
        Glide.with(context).asBitmap().load(source).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callbacks.onImageLoaded(scaled(BitmapDrawable(context.resources, resource), width))
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                callbacks.onImageFailed()
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    private fun scaled(drawable: Drawable, maxWidth: Int): Drawable {
        var width = drawable.intrinsicWidth
        var height = drawable.intrinsicHeight
        if (width > 0 && maxWidth > 0 && (fitWidth || width > maxWidth)) {
            height = height * maxWidth / width
            width = maxWidth
        }
        drawable.setBounds(0, 0, width, height)
        return ScaledDrawable(drawable, width, height)
    }
}
