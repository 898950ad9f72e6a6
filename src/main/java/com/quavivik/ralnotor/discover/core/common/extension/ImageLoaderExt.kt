/*
 * Loads remote images into ImageView targets through the request manager that
 * CCImageLoader.mIImageRequestManager supplies for the view's context, with one extension per kind
 * of discover slot. Each loader passes the raw URL through ImageSizeUtils to get the URL it
 * actually requests. It then builds Glide RequestOptions with a center crop, optional rounded
 * corners, a slot-specific drawable and the shared disk cache strategy, and starts the load into
 * the receiver. Several loaders finish through loadImage and the rest build the whole chain
 * inline. The palette variants also attach a GlidePalette listener that hands the extracted colors
 * to the caller's callback.
 */
package com.quavivik.ralnotor.discover.core.common.extension

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.github.florent37.glidepalette.BitmapPalette
import com.github.florent37.glidepalette.GlidePalette
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.utils.ImageSizeUtils
import com.quavivik.imagerequest.utils.ScreenUtils
import com.quavivik.ralnotor.imageloader.CCImageLoader
import com.quavivik.ralnotor.imageloader.displayAvatarImage

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 *@description 图片加载DSL
 */
private val PLACEHOLDER_IMAGE_RESOURCE = R.drawable.discover_program_cover_placeholder

/**
 * Each slot kind has its own drawable, and every loader below that sets one passes the same
 * drawable to both placeholder and error, so a failed load keeps showing the placeholder image.
 */
private val PLACEHOLDER_BANNER_RESOURCE = R.drawable.discover_banner_placeholder
private val PLACEHOLDER_GRID_RESOURCE = R.drawable.discover_grid_placeholder
private val PLACEHOLDER_IMAGE_PROJECT = R.drawable.discover_image_placeholder_project
private val PLACEHOLDER_OPERATION_RESOURCE = R.drawable.discover_image_placeholder
private val PLACEHOLDER_AD_RESOURCE = R.drawable.discover_ad_placeholder
private val PLACEHOLDER_AD_GROUP_RESOURCE = R.drawable.discover_ad_group_placeholder

/**
 * DiskCacheStrategy.ALL keeps both the fetched source data and the transformed result on disk, and
 * this one value is reused by every RequestOptions built in this file.
 */
private val strategy: DiskCacheStrategy = DiskCacheStrategy.ALL

/**
 * 图片资源加载
 */

//添加默认加载失败图
fun ImageView.displayListCover(url: String?) {
    // The default corner radius is 6 dp; callers that need another radius use the two-argument
    // overload.
    displayListCover(url, 6F)
}

fun ImageView.displayListCover(
    url: String?,
    corners: Float
) {
    // The URL is first rewritten by ImageSizeUtils.getSmallImageUrl, so the raw url is never
    // requested directly.
    val key = ImageSizeUtils.getSmallImageUrl(url, false)
    // Transforms run in the listed order: the image is center-cropped first and then rounded, so
    // the rounding follows the cropped edges. corners is given in dp and is converted to pixels by
    // ScreenUtils.dp2px on each call.
    val options = RequestOptions().transforms(
        CenterCrop(),
        RoundedCorners(ScreenUtils.dp2px(context, corners))
    ).placeholder(PLACEHOLDER_IMAGE_RESOURCE).error(PLACEHOLDER_IMAGE_RESOURCE)
        .diskCacheStrategy(strategy)
    loadImage(key, options)
}

fun ImageView.displayListProjectCover(url: String?) {
    val key = ImageSizeUtils.getSmallImageUrl(url, false)
    // Behaves like displayListCover with a fixed 6 dp radius, and differs only in using the
    // project placeholder drawable.
    val options = RequestOptions().transforms(
        CenterCrop(),
        RoundedCorners(ScreenUtils.dp2px(context, 6F))
    ).placeholder(PLACEHOLDER_IMAGE_PROJECT).error(PLACEHOLDER_IMAGE_PROJECT)
        .diskCacheStrategy(strategy)
    loadImage(key, options)
}

/**
 * 展示列表页头像
 */
fun ImageView.displayListAvatar(url: String?) {
    // Avatar loading is delegated to the image loader module's displayAvatarImage, so none of this
    // file's placeholders or its cache strategy are applied here.
    displayAvatarImage(url)
}


fun ImageView.displayGridIcon(url: String?) {
    val key = ImageSizeUtils.getSmallImageUrl(url, false)
    // Applies a plain center crop with no corner rounding, unlike displayGridRoundIcon.
    val options =
        RequestOptions().centerCrop().placeholder(PLACEHOLDER_GRID_RESOURCE).error(PLACEHOLDER_GRID_RESOURCE)
            .diskCacheStrategy(strategy)
    loadImage(key, options)
}

fun ImageView.displayGridRoundIcon(
    url: String?,
    radius: Float = 6F
) {
    // Unlike displayGridIcon, this requests the screen-sized URL, which needs the context. It
    // rounds all four corners with RoundedCornersTransformation at zero margin, and radius
    // defaults to 6 dp.
    CCImageLoader.mIImageRequestManager?.getRequestManager(context)
        ?.load(ImageSizeUtils.getScreenImageUrl(context, url, false))
        ?.apply(
            RequestOptions().transforms(
                CenterCrop(),
                RoundedCornersTransformation(
                    ScreenUtils.dp2px(
                        context,
                        radius
                    ), 0, RoundedCornersTransformation.CornerType.ALL
                )
            ).placeholder(PLACEHOLDER_GRID_RESOURCE)
                .error(PLACEHOLDER_GRID_RESOURCE)
                .diskCacheStrategy(strategy)
        )
        ?.into(this)
}

/**
 * 图片资源加载
 */

//添加默认加载失败图
fun ImageView.displayBanner(url: String?) {
    // Banners load the screen-sized variant of the URL rather than the small variant that list
    // covers use.
    val key = ImageSizeUtils.getScreenImageUrl(context, url, false)
    val option = RequestOptions().centerCrop().placeholder(PLACEHOLDER_BANNER_RESOURCE)
        .error(PLACEHOLDER_BANNER_RESOURCE).diskCacheStrategy(strategy)
    loadImage(key, option)
}

fun ImageView.displayBannerWithPalette(url: String?, callback: BitmapPalette.CallBack) {
    // disallowHardwareConfig keeps the decoded bitmap in software memory, where the palette
    // listener can read its pixels. The listener is keyed by the raw url, while the load itself
    // uses the sized URL.
    CCImageLoader.mIImageRequestManager?.getRequestManager(context)
        ?.load(ImageSizeUtils.getScreenImageUrl(context, url, false))
        ?.apply(
            RequestOptions().transforms(
                CenterCrop()
            ).placeholder(PLACEHOLDER_BANNER_RESOURCE)
                .error(PLACEHOLDER_BANNER_RESOURCE)
                .diskCacheStrategy(strategy).disallowHardwareConfig()
        )
        ?.listener(GlidePalette.with<Drawable>(url).intoCallBack(callback))
        ?.into(this)
}

fun ImageView.displayListCoverWithPalette(url: String?, callback: BitmapPalette.CallBack) {
    // Uses the same palette flow as displayBannerWithPalette, but with the small-image URL and all
    // corners rounded by 8 dp.
    CCImageLoader.mIImageRequestManager?.getRequestManager(context)
        ?.load(ImageSizeUtils.getSmallImageUrl(url, false))
        ?.apply(
            RequestOptions().transforms(
                CenterCrop(),
                RoundedCornersTransformation(
                    ScreenUtils.dp2px(
                        context,
                        8F
                    ), 0, RoundedCornersTransformation.CornerType.ALL
                )
            ).placeholder(PLACEHOLDER_IMAGE_RESOURCE)
                .error(PLACEHOLDER_IMAGE_RESOURCE)
                .diskCacheStrategy(strategy).disallowHardwareConfig()
        )
        ?.listener(GlidePalette.with<Drawable>(url).intoCallBack(callback))
        ?.into(this)
}

fun ImageView.displayCommentListCoverWithPalette(url: String?, callback: BitmapPalette.CallBack) {
    // Palette variant of the list cover that applies a center crop only, with no rounding.
    CCImageLoader.mIImageRequestManager?.getRequestManager(context)
        ?.load(ImageSizeUtils.getSmallImageUrl(url, false))
        ?.apply(
            RequestOptions().transforms(
                CenterCrop()
            ).placeholder(PLACEHOLDER_IMAGE_RESOURCE)
                .error(PLACEHOLDER_IMAGE_RESOURCE)
                .diskCacheStrategy(strategy).disallowHardwareConfig()
        )
        ?.listener(GlidePalette.with<Drawable>(url).intoCallBack(callback))
        ?.into(this)
}

fun ImageView.displayCommentListImages(url: String?, cornerType: RoundedCornersTransformation.CornerType) {
    // Requests a URL from getSpecSizeImageUrl and rounds, by 6 dp, only the corners that
    // cornerType selects.
    CCImageLoader.mIImageRequestManager?.getRequestManager(context)
        ?.load(
            ImageSizeUtils.getSpecSizeImageUrl(
                url, 400,
                true
            )
        )
        ?.apply(
            RequestOptions().transforms(
                CenterCrop(),
                RoundedCornersTransformation(
                    ScreenUtils.dp2px(
                        context,
                        6F
                    ), 0, cornerType
                )
            ).placeholder(PLACEHOLDER_IMAGE_RESOURCE)
                .error(PLACEHOLDER_IMAGE_RESOURCE)
                .diskCacheStrategy(strategy).disallowHardwareConfig()
        )
        ?.into(this)
}

fun ImageView.displayCommentListImages(url: String?) {
    // Overload without rounding; it is otherwise identical to the cornerType version, including
    // the software-bitmap setting.
    CCImageLoader.mIImageRequestManager?.getRequestManager(context)
        ?.load(
            ImageSizeUtils.getSpecSizeImageUrl(
                url, 400,
                true
            )
        )
        ?.apply(
            RequestOptions().transforms(
                CenterCrop()
            ).placeholder(PLACEHOLDER_IMAGE_RESOURCE)
                .error(PLACEHOLDER_IMAGE_RESOURCE)
                .diskCacheStrategy(strategy).disallowHardwareConfig()
        )
        ?.into(this)
}

/**
 * 展示运营位封面图
 * 设置预览图
 * 设置错误图
 */
fun ImageView.displayOperationCover(url: String?) {
    val key = ImageSizeUtils.getSmallImageUrl(url, false)
    // Operation covers are cropped but not rounded.
    val options =
        RequestOptions().transforms(CenterCrop()).placeholder(PLACEHOLDER_OPERATION_RESOURCE)
            .error(PLACEHOLDER_OPERATION_RESOURCE)
            .diskCacheStrategy(strategy)
    loadImage(key, options)
}

/**
 * 加载Image 操作
 */
fun ImageView.loadImage(
    url: String?,
    options: RequestOptions
) {
    // Shared tail for the loaders that build their options separately. If mIImageRequestManager or
    // its request manager for this context is null, the safe-call chain stops and the view keeps
    // whatever it showed before.
    CCImageLoader.mIImageRequestManager?.getRequestManager(context)?.load(url)?.apply(options)
        ?.into(this)
}

fun ImageView.displayAdImages(
    url: String?,
    cornerType: RoundedCornersTransformation.CornerType,
    radius: Float
) {
    // radius is a dp value converted on each call, and cornerType chooses which corners are
    // rounded. The ad drawable covers both the loading state and the error state.
    CCImageLoader.mIImageRequestManager?.getRequestManager(context)
        ?.load(
            ImageSizeUtils.getSpecSizeImageUrl(
                url, 400,
                true
            )
        )
        ?.apply(
            RequestOptions().transforms(
                CenterCrop(),
                RoundedCornersTransformation(
                    ScreenUtils.dp2px(context, radius), 0,
                    cornerType
                )
            ).placeholder(PLACEHOLDER_AD_RESOURCE)
                .error(PLACEHOLDER_AD_RESOURCE)
                .diskCacheStrategy(strategy).disallowHardwareConfig()
        )
        ?.into(this)
}

fun ImageView.displayAdGroupImages(
    url: String?,
    cornerType: RoundedCornersTransformation.CornerType,
    radius: Float
) {
    // Same as displayAdImages except that it uses the ad-group placeholder drawable.
    CCImageLoader.mIImageRequestManager?.getRequestManager(context)
        ?.load(
            ImageSizeUtils.getSpecSizeImageUrl(
                url, 400,
                true
            )
        )
        ?.apply(
            RequestOptions().transforms(
                CenterCrop(),
                RoundedCornersTransformation(
                    ScreenUtils.dp2px(context, radius), 0,
                    cornerType
                )
            ).placeholder(PLACEHOLDER_AD_GROUP_RESOURCE)
                .error(PLACEHOLDER_AD_GROUP_RESOURCE)
                .diskCacheStrategy(strategy).disallowHardwareConfig()
        )
        ?.into(this)
}

fun ImageView.displayAdGroupImages(url: String?) {
    // Unrounded overload of displayAdGroupImages.
    CCImageLoader.mIImageRequestManager?.getRequestManager(context)
        ?.load(
            ImageSizeUtils.getSpecSizeImageUrl(
                url, 400,
                true
            )
        )
        ?.apply(
            RequestOptions().transforms(
                CenterCrop()
            ).placeholder(PLACEHOLDER_AD_GROUP_RESOURCE)
                .error(PLACEHOLDER_AD_GROUP_RESOURCE)
                .diskCacheStrategy(strategy).disallowHardwareConfig()
        )
        ?.into(this)
}
