/*
 * Builds Glide RequestOptions presets for circular, center-cropped, untransformed, uniformly
 * rounded and per-corner rounded images. Each builder starts from a new RequestOptions, sets its
 * shape transformation and full disk caching, then adds placeholder and error drawables only for
 * non-null ids. The two avatar presets are built once when the companion object initializes and
 * are shared. The per-corner builder maps its own enum onto the transformation library's enum by
 * name, and falls back to a circle crop if that step throws.
 */
package com.quavivik.ralnotor.imageloader

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * 快速配置 RequestOptions
 *
 * @field requestOptions_Common_Round_Radius 圆角图默认角半径
 * @method circleRequestOptions(@ResSource placeholder : Int? = null , @ResSource error : Int? = null) 圆形图
 * @method requestOptions(@ResSource placeholder : Int? = null , @ResSource error : Int? = null) 普通图
 * @method roundRequestOptions(radius:Int, @ResSource placeholder : Int? = null , @ResSource error : Int? = null) 圆角图
 */
class RequestOptionsConfig {

    /**
     * Entry names must match RoundedCornersTransformation.CornerType exactly, because
     * roundedCornersRequestOptions converts by name; an entry without a same-named counterpart
     * ends in the circle-crop fallback.
     */
    enum class CCCornerType {
        ALL,
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        TOP,
        BOTTOM,
        LEFT,
        RIGHT,
        OTHER_TOP_LEFT,
        OTHER_TOP_RIGHT,
        OTHER_BOTTOM_LEFT,
        OTHER_BOTTOM_RIGHT,
        DIAGONAL_FROM_TOP_LEFT,
        DIAGONAL_FROM_TOP_RIGHT
    }

    companion object {
        /**
         * Default corner radius, readable from outside but assignable only inside this companion
         * object; it starts at 6.
         */
        var requestOptions_Common_Round_Radius: Float = 6f
            private set

        @ResSource
        val res_Placeholder_Avatar = R.drawable.cc_imageloader_placeholder_avatar
        @ResSource
        val res_Placeholder_Group_Avatar = R.drawable.cc_imageloader_placeholder_group_avatar

        @ResSource
        val res_Placeholder_Common = R.drawable.cc_imageloade_loading_list

        /**
         * Built once during companion initialization and reused by callers; the same drawable
         * serves as both placeholder and error image.
         */
        internal val requestOptions_Avatar: RequestOptions = circleRequestOptions(res_Placeholder_Avatar, res_Placeholder_Avatar)
        internal val requestOptions_Group_Avatar: RequestOptions = circleRequestOptions(res_Placeholder_Group_Avatar, res_Placeholder_Group_Avatar)

        internal fun circleRequestOptions(@ResSource placeholder: Int? = null, @ResSource error: Int? = null): RequestOptions {
            // circleCrop masks the image to a circle; DiskCacheStrategy.ALL keeps both the source
            // data and the transformed result on disk, so a reload can skip decoding and
            // transforming.
            return RequestOptions()
                    .circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).also {
                        // A null id skips the call, so the options carry no drawable for that
                        // state.
                        placeholder?.also { resId ->
                            it.placeholder(resId)
                        }
                        error?.also { resId ->
                            it.error(resId)
                        }
                    }
        }

        internal fun requestOptions(@ResSource placeholder: Int? = null, @ResSource error: Int? = null): RequestOptions {
            // centerCrop scales the image to fill the target and cuts off what overflows.
            return RequestOptions()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).also {
                        placeholder?.also { resId ->
                            it.placeholder(resId)
                        }
                        error?.also { resId ->
                            it.error(resId)
                        }
                    }
        }

        internal fun requestNormalOptions(@ResSource placeholder: Int? = null, @ResSource error: Int? = null): RequestOptions {
            // No shape transformation is set here, only caching and the optional drawables.
            return RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).also {
                        placeholder?.also { resId ->
                            it.placeholder(resId)
                        }
                        error?.also { resId ->
                            it.error(resId)
                        }
                    }
        }

        internal fun roundRequestOptions(radius: Int, @ResSource placeholder: Int? = null, @ResSource error: Int? = null): RequestOptions {
            // Transformations run in order: the image is center-cropped first, then its corners
            // are rounded with the radius in pixels, so the rounding follows the cropped edges.
            return RequestOptions()
                    .transforms(CenterCrop(), RoundedCorners(radius))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).also {
                        placeholder?.also { resId ->
                            it.placeholder(resId)
                        }
                        error?.also { resId ->
                            it.error(resId)
                        }
                    }
        }

        internal fun roundedCornersRequestOptions(round: Int, cornerType: CCCornerType, @ResSource placeholder: Int? = null, @ResSource error: Int? = null): RequestOptions {
            return try {
                // The constant is looked up by name in RoundedCornersTransformation.CornerType; a
                // margin of 0 keeps the rounded shape flush with the image edge, and
                // MultiTransformation runs the crop before the rounding.
                RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCornersTransformation(round, 0, RoundedCornersTransformation.CornerType.valueOf(cornerType.name))))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).also {
                            placeholder?.also { resId ->
                                it.placeholder(resId)
                            }
                            error?.also { resId ->
                                it.error(resId)
                            }
                        }
            } catch (e: Exception) {
                // valueOf throws on a name it does not know; the fallback is a circle crop with
                // disk caching but without the requested placeholder or error drawables.
                e.printStackTrace()
                RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL);
            };
        }
    }
}
