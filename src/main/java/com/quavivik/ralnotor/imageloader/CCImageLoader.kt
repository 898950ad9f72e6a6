/*
 * Loads images into an ImageView with Glide through a swappable IImageRequestManager kept in the
 * companion object. All three realDisplayImage overloads run the same guards: they skip a null
 * view, turn a null url into an empty string and skip views whose Activity is finishing. Then they
 * ask the manager for a RequestManager and chain load, apply and into. They differ only in the
 * target: the plain view, a drawable target with success and failure callbacks, or a bitmap target
 * that hands over the decoded Bitmap. A null anywhere in the chain, such as no manager or a
 * manager returning null, ends the call silently.
 */
package com.quavivik.ralnotor.imageloader

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.quavivik.ralnotor.imageloader.bridge.IImageRequestManager
import com.quavivik.ralnotor.imageloader.bridge.ImageRequestManagerDefaultImpl

class CCImageLoader {

    /**
     * Shared by every overload; assigning mIImageRequestManager changes all later loads, and
     * setting it to null turns them into no-ops.
     */
    companion object {

        /**
         * 外部加载器
        **/
        var mIImageRequestManager: IImageRequestManager? = ImageRequestManagerDefaultImpl()

        /** The loader, for Kotlin callers that ask for it as Java callers do. */
        @JvmName("requestManagerOf")
        fun getMIImageRequestManager(): IImageRequestManager? = mIImageRequestManager


        internal fun realDisplayImage(
            imageView: ImageView?,
            url: Any?,
            requestOptions: RequestOptions
        ) {

            if (imageView == null) {
                return
            }
            // Gives load a non-null model even when no url was passed.
            val loadUrl = url ?: ""

            // Returns before starting a request for a screen that is already closing.
            if (imageView.context is Activity && (imageView.context as Activity).isFinishing) {
                return
            }

            mIImageRequestManager?.getRequestManager(imageView.context)?.load(loadUrl)?.apply(
                requestOptions)
                ?.into(imageView)
        }

        internal fun realDisplayImage(
            imageView: ImageView?,
            url: Any?,
            requestOptions: RequestOptions,
            imageLoadSuccess: () -> Unit,
            imageLoadFailed: () -> Unit
        ) {

            if (imageView == null) {
                return
            }
            val loadUrl = url ?: ""

            if (imageView.context is Activity && (imageView.context as Activity).isFinishing) {
                return
            }

            mIImageRequestManager?.getRequestManager(imageView.context)?.load(loadUrl)?.apply(
                requestOptions)
                ?.into(object : DrawableImageViewTarget(imageView) {
                    // The base class shows the error drawable first, then the caller is told.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        imageLoadFailed()
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // Calling super first puts the image in the view before imageLoadSuccess
                        // runs.
                        super.onResourceReady(resource, transition)
                        imageLoadSuccess()
                    }
                })

        }


        internal fun realDisplayImage(
            imageView: ImageView?,
            url: Any?,
            requestOptions: RequestOptions,
            imageLoadSuccess: (bitmap: Bitmap) -> (Unit),
            imageLoadFailed: () -> Unit
        ) {

            if (imageView == null) {
                return
            }
            val loadUrl = url ?: ""

            if (imageView.context is Activity && (imageView.context as Activity).isFinishing) {
                return
            }

            // asBitmap makes Glide decode to a Bitmap, so the success callback can receive the
            // resource itself.
            mIImageRequestManager?.getRequestManager(imageView.context)?.asBitmap()?.load(loadUrl)
                ?.apply(requestOptions)?.into(object : BitmapImageViewTarget(imageView) {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        super.onResourceReady(resource, transition)
                        imageLoadSuccess(resource)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        imageLoadFailed()
                    }

                })

        }
    }
}
