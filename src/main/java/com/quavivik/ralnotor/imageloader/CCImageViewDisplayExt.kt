/*
 * Extension functions that let an ImageView load an image by picking a request-options preset from
 * RequestOptionsConfig and handing the view, source and options to CCImageLoader.realDisplayImage.
 * The small, medium and screen-width variants first rewrite the URL through ImageSizeUtils, then
 * pass the new URL to displayImage or displayRoundImage. Overloads without placeholder arguments
 * use res_Placeholder_Common for both the loading and error drawables. Round overloads without a
 * radius convert requestOptions_Common_Round_Radius from dp to pixels with the view's own context.
 * clearDisplay stops loading through the request manager held by CCImageLoader.
 */
package com.quavivik.ralnotor.imageloader

import android.graphics.Bitmap
import android.widget.ImageView
import com.quavivik.ralnotor.imageloader.utils.ImageSizeUtils
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils

/**
 * 头像
 */
fun ImageView.displayAvatarImage(url: String?) {
    // The URL goes to the loader unchanged. Any placeholder or error drawable comes only from the
    // avatar preset.
    CCImageLoader.realDisplayImage(this, url, RequestOptionsConfig.requestOptions_Avatar)
}

/**
 * 群头像
 */
fun ImageView.displayGroupAvatarImage(url: String?) {
    // This works like displayAvatarImage but uses the group preset.
    CCImageLoader.realDisplayImage(this, url, RequestOptionsConfig.requestOptions_Group_Avatar)
}

/**
 * 显示圆形图片 带默认占位图
 */
fun ImageView.displayCircleImage(url: String?) {
    // This uses the same preset as displayAvatarImage. Kotlin chooses this overload for a
    // one-argument call because it needs no default values, so the next overload runs only when a
    // placeholder or error is given.
    CCImageLoader.realDisplayImage(this, url, RequestOptionsConfig.requestOptions_Avatar)
}

/**
 * 显示圆形图片
 */
fun ImageView.displayCircleImage(
    url: String?,
    placeholder: Int? = null,
    error: Int? = null
) {
    // When placeholder or error is left out, null is passed to circleRequestOptions, so no default
    // drawable is filled in here.
    CCImageLoader.realDisplayImage(this, url, RequestOptionsConfig.circleRequestOptions(placeholder, error))
}

/**
 * 显示普通图片 带默认占位图
 */
fun ImageView.displayImage(url: Any?): Unit = displayImage(
    url,
    RequestOptionsConfig.res_Placeholder_Common,
    RequestOptionsConfig.res_Placeholder_Common
)

/**
 * 使用 normal 请求配置显示图片
 */
fun ImageView.displayNormalImage(url: Any?, placeholder: Int? = null, error: Int? = null) {
    // The placeholder and error values go to requestNormalOptions as given, so null arrives as
    // null. For default drawables, call the one-argument displayNormalImage.
    CCImageLoader.realDisplayImage(this, url, RequestOptionsConfig.requestNormalOptions(placeholder, error))
}

/**
 * 使用 normal 请求配置显示图片，加载成功或失败时回调
 */
fun ImageView.displayNormalImage(
    url: Any?,
    placeholder: Int? = null,
    error: Int? = null,
    imageLoadSucces: () -> Unit,
    imageLoadError: () -> Unit
) {
    // The success callback takes no arguments. The overload below differs only by taking a Bitmap
    // in its success callback, and each passes its lambdas to the matching realDisplayImage
    // overload.
    CCImageLoader.realDisplayImage(
        this, url,
        RequestOptionsConfig.requestNormalOptions(placeholder, error),
        imageLoadSucces, imageLoadError
    )
}

/**
 * 使用 normal 请求配置显示图片，加载成功时回调 Bitmap
 */
fun ImageView.displayNormalImageBitmap(
    url: Any?,
    placeholder: Int? = null,
    error: Int? = null,
    imageLoadSuccess: (Bitmap) -> Unit,
    imageLoadError: () -> Unit
) {
    // Only the success callback receives the Bitmap. The error callback takes no arguments in both
    // callback variants.
    CCImageLoader.realDisplayImage(
        this, url,
        RequestOptionsConfig.requestNormalOptions(placeholder, error),
        imageLoadSuccess, imageLoadError
    )
}

/**
 * 使用 normal 请求配置显示图片 带默认占位图
 */
fun ImageView.displayNormalImage(url: Any?) {
    // The same common drawable is used both while loading and when loading fails.
    displayNormalImage(url, RequestOptionsConfig.res_Placeholder_Common, RequestOptionsConfig.res_Placeholder_Common)
}

/**
 * 显示普通图片 带占位图
 */
fun ImageView.displayImage(
    url: Any?,
    placeholder: Int? = null,
    error: Int? = null
) {
    // This is where every displayImage overload ends up, including the one-argument version and
    // the small, medium and screen-width variants. All of them use requestOptions rather than
    // requestNormalOptions.
    CCImageLoader.realDisplayImage(
        this, url,
        RequestOptionsConfig.requestOptions(placeholder, error)
    )
}

/**
 * 显示小图 带默认占位图
 */
fun ImageView.displaySmallImage(url: String?): Unit =
    displaySmallImage(url, RequestOptionsConfig.res_Placeholder_Common, RequestOptionsConfig.res_Placeholder_Common)

/**
 * 显示小图 带占位图
 */
fun ImageView.displaySmallImage(
    url: String?,
    placeholder: Int? = null,
    error: Int? = null
) {
    // Only the URL is changed here. Options and placeholders come from displayImage.
    displayImage(ImageSizeUtils.getSmallImageUrl(url, false), placeholder, error)
}

/**
 * 显示中图 带默认占位图
 */
fun ImageView.displayMediumImage(url: String?): Unit =
    displayMediumImage(url, RequestOptionsConfig.res_Placeholder_Common, RequestOptionsConfig.res_Placeholder_Common)

/**
 * 显示中图
 */
fun ImageView.displayMediumImage(
    url: String?,
    placeholder: Int? = null,
    error: Int? = null
) {
    // This works like displaySmallImage but rewrites the URL with getMediumImageUrl.
    displayImage(ImageSizeUtils.getMediumImageUrl(url, false), placeholder, error)
}

/**
 * 显示指定 UI 屏宽比率的图片 带默认占位图
 */
fun ImageView.displayScreenWidthImage(url: String?): Unit =
    displayScreenWidthImage(url, RequestOptionsConfig.res_Placeholder_Common, RequestOptionsConfig.res_Placeholder_Common)

/**
 * 显示指定 UI 屏宽比率的图片
 */
fun ImageView.displayScreenWidthImage(
    url: String?,
    placeholder: Int? = null,
    error: Int? = null
) {
    // The view's context goes to getScreenImageUrl together with the URL.
    displayImage(ImageSizeUtils.getScreenImageUrl(context, url, false), placeholder, error)
}

/**
 * 显示圆角弧度图片 带默认占位图
 */
fun ImageView.displayRoundImage(url: String?): Unit = displayRoundImage(
    url,
    ScreenUtils.dp2px(context, RequestOptionsConfig.requestOptions_Common_Round_Radius),
    RequestOptionsConfig.res_Placeholder_Common,
    RequestOptionsConfig.res_Placeholder_Common
)

/**
 * 显示圆角弧度图片 带占位图
 */
fun ImageView.displayRoundImage(url: String?, radius: Int, placeholder: Int? = null, error: Int? = null) {
    // radius is in pixels. The one-argument displayRoundImage and the one-argument round small,
    // medium and screen-width calls reach this method with dp2px applied to the common radius.
    CCImageLoader.realDisplayImage(this, url, RequestOptionsConfig.roundRequestOptions(radius, placeholder, error))
}

/**
 * 显示圆角弧度图片，加载成功或失败时回调
 */
fun ImageView.displayRoundImage(
    url: String?,
    radius: Int,
    placeholder: Int? = null,
    error: Int? = null,
    imageLoadSucces: () -> Unit,
    imageLoadError: () -> Unit
) {
    // This uses the same options as the overload above and adds no-argument callbacks for success
    // and failure.
    CCImageLoader.realDisplayImage(this, url, RequestOptionsConfig.roundRequestOptions(radius, placeholder, error),
        imageLoadSucces, imageLoadError)
}

/**
 * 显示小的圆角弧度图片 带默认占位图
 */
fun ImageView.displayRoundSmallImage(url: String?): Unit =
    displayRoundImage(ImageSizeUtils.getSmallImageUrl(url, false))

/**
 * 显示小的圆角弧度图片 带占位图
 */
fun ImageView.displayRoundSmallImage(
    url: String?,
    radius: Int,
    placeholder: Int? = null,
    error: Int? = null
): Unit =
    displayRoundImage(ImageSizeUtils.getSmallImageUrl(url, false), radius, placeholder, error)

/**
 * 显示中圆角弧度图片 带默认占位图
 */
fun ImageView.displayRoundMediumImage(url: String?): Unit =
    displayRoundImage(ImageSizeUtils.getMediumImageUrl(url, false))

/**
 * 显示中圆角弧度图片 带占位图
 */
fun ImageView.displayRoundMediumImage(
    url: String?,
    radius: Int,
    placeholder: Int? = null,
    error: Int? = null
): Unit =
    displayRoundImage(ImageSizeUtils.getMediumImageUrl(url, false), radius, placeholder, error)

/**
 * 显示指定 UI 尺寸比率的圆角图片 带默认占位图
 */
fun ImageView.displayRoundScreenWidthImage(url: String?): Unit =
    displayRoundImage(ImageSizeUtils.getScreenImageUrl(context, url, false))

/**
 * 显示指定 UI 尺寸比率的圆角图片 带占位图
 */
fun ImageView.displayRoundScreenWidthImage(
    url: String?,
    radius: Int,
    placeholder: Int? = null,
    error: Int? = null
): Unit =
    displayRoundImage(ImageSizeUtils.getScreenImageUrl(context, url, false), radius, placeholder, error)

/**
 * 显示指定圆角部位的弧度图片 带默认占位图
 */
fun ImageView.displayRoundImage(url: String?, cornerType: RequestOptionsConfig.CCCornerType): Unit =
    displayRoundImage(url, ScreenUtils.dp2px(context, RequestOptionsConfig.requestOptions_Common_Round_Radius), cornerType, RequestOptionsConfig.res_Placeholder_Common, RequestOptionsConfig.res_Placeholder_Common)

/**
 * 显示指定圆角部位的弧度图片
 */
fun ImageView.displayRoundImage(
    url: String?,
    radius: Int,
    cornerType: RequestOptionsConfig.CCCornerType,
    placeholder: Int? = null,
    error: Int? = null
) {
    // cornerType goes to roundedCornersRequestOptions together with radius, so only the chosen
    // corners are rounded.
    CCImageLoader.realDisplayImage(
        this, url,
        RequestOptionsConfig.roundedCornersRequestOptions(radius, cornerType, placeholder, error)
    )
}

/**
 * 清除该 ImageView 上的图片加载
 */
fun ImageView.clearDisplay() {
    // If mIImageRequestManager or getRequestManager gives null, the safe calls skip clear and
    // nothing happens.
    CCImageLoader.mIImageRequestManager?.getRequestManager(context)?.clear(this)
}
