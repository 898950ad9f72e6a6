/*
 * Stand-in for the WordPress Aztec editor (org.wordpress.aztec, served by no registry): loads a frame of a video (local or remote) with Glide (served) as the picture of the
 * editor's video element, at most maxWidth wide.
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

class GlideVideoThumbnailLoader(private val context: Context) : AztecText.ImageGetter {

    override fun loadImage(source: String, callbacks: AztecText.ImageGetter.Callbacks, maxWidth: Int) {
        if (context is Activity && (context.isFinishing || context.isDestroyed)) return
        Glide.with(context).asBitmap().load(source).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val drawable = BitmapDrawable(context.resources, resource)
                var width = drawable.intrinsicWidth
                var height = drawable.intrinsicHeight
                if (width > maxWidth && maxWidth > 0) {
                    height = height * maxWidth / width
                    width = maxWidth
                }
                callbacks.onImageLoaded(ScaledDrawable(drawable, width, height))
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                callbacks.onImageFailed()
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}
