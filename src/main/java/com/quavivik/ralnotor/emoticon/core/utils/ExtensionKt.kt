/*
 * Supplies extension helpers for the emoticon module: lazy view binding, screen size, and showing
 * or decoding an emoticon's image. Display goes through EmoticonImageLoader. The bitmap helpers
 * all end in loadImageSync, which asks the Universal Image Loader singleton for an exactly scaled
 * bitmap. A non-empty iconThumbUri is preferred over iconUri everywhere except when a GIF is
 * wanted.
 */
@file:JvmName("ExtensionKt")

package com.quavivik.ralnotor.emoticon.core.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.quavivik.ralnotor.emoticon.core.data.model.Emoticon
import com.quavivik.ralnotor.emoticon.core.data.model.EmoticonType
import com.quavivik.ralnotor.emoticon.core.utils.imageloader.EmoticonImageLoader
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import com.nostra13.universalimageloader.core.assist.ImageSize
import kotlin.LazyThreadSafetyMode

/**
 * 绑定页面view
 * 使用懒加载
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> Activity.bind(idRes: Int): Lazy<T> = unsafeLazy { findViewById<View>(idRes) as T }

@Suppress("UNCHECKED_CAST")
fun <T : View> View.find(idRes: Int): T = findViewById<View>(idRes) as T

/**
 * The lookup runs on the first read of the Lazy, so the view must already be inflated by then.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> View.bind(idRes: Int): Lazy<T> = unsafeLazy { findViewById<View>(idRes) as T }

/**
 * NONE skips synchronization, so each Lazy must be read from a single thread.
 */
private fun <T> unsafeLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

/**
 * 获取屏幕宽高
 */
fun getScreenDimensions(context: Context): Point {
    // getSize reports the area available to the app, which can exclude system decorations.
    val d = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    val p = Point()
    d.getSize(p)
    return p
}

fun Context.width() = getScreenDimensions(this).x

fun Context.height() = getScreenDimensions(this).y

/**
 * 显示表情
 *
 * @param emoticon 表情
 * @param showGif  是否要显示gif
 */
fun ImageView.displayEmoticon(emoticon: Emoticon, showGif: Boolean = false) {
    displayEmoticon(emoticon, this.context, showGif)
}

/**
 * 显示表情
 *
 * @param emoticon 表情
 * @param showGif  是否要显示gif
 */
fun ImageView.displayEmoticon(emoticon: Emoticon, context: Context, showGif: Boolean = false) {
    // With showGif, the full iconUri is passed with the flag set to true; the thumbnail is never
    // used.
    if (showGif) {
        EmoticonImageLoader.displayImage(emoticon.iconUri, this, context, true)
    } else {
        if (TextUtils.isEmpty(emoticon.iconThumbUri)) {
            EmoticonImageLoader.displayImage(emoticon.iconUri, this, context)
        } else {
            EmoticonImageLoader.displayImage(emoticon.iconThumbUri, this, context)
        }
    }
}

fun Emoticon.getBitmapFromAsset(): Bitmap? {
    return if (!TextUtils.isEmpty(iconThumbUri)) {
        loadImageSync(iconThumbUri)
    } else {
        loadImageSync(iconUri)
    }
}

fun Emoticon.getBitmapFromAsset(w: Int, h: Int): Bitmap? {
    return if (!TextUtils.isEmpty(iconThumbUri)) {
        loadImageSync(iconThumbUri, ImageSize(w, h))
    } else {
        loadImageSync(iconUri, ImageSize(w, h))
    }
}

fun Emoticon.getBitmapFromDrawable(context: Context): Bitmap? {
    return loadImageSync("drawable://" + context.resources.getIdentifier(iconUri, "drawable", context.packageName))
}

fun Emoticon.getBitmapFromDrawable(context: Context, w: Int, h: Int): Bitmap? {
    return loadImageSync("drawable://" + context.resources.getIdentifier(iconUri, "drawable", context.packageName), ImageSize(w, h))
}

/**
 * A null targetImageSize leaves the size to the loader. The call blocks the calling thread until
 * decoding ends.
 */
fun loadImageSync(uri: String, targetImageSize: ImageSize? = null): Bitmap? {
    val options = DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY)
            .build()
    return ImageLoader.getInstance().loadImageSync(uri, targetImageSize, options)
}

/**
 * Only a CODE emoticon with a non-empty code or a URL emoticon with a non-empty iconUri counts as
 * legal.
 */
inline fun Emoticon.legal(): Boolean {
    return when (type) {
        EmoticonType.CODE -> {
            !TextUtils.isEmpty(code)
        }
        EmoticonType.URL -> {
            !TextUtils.isEmpty(iconUri)
        }
        else -> {
            false
        }
    }
}
