/*
 * Context extensions that show toasts from a string resource or from text, and read drawables and
 * colors from resources. Each show helper passes its duration to toast, which builds the toast
 * through ToastUtils.makeText and shows it at once.
 */
package com.quavivik.ralnotor.kotlin.extension

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.Toast

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.quavivik.ralnotor.common.utils.ToastUtils

/**
 * Context相关的拓展函数
 */
fun Context.showShortToast(@StringRes resId: Int) {
    toast(resId, Toast.LENGTH_SHORT)
}

fun Context.showLongToast(@StringRes resId: Int) {
    toast(resId, Toast.LENGTH_LONG)
}

fun Context.showShortToast(text: String) {
    toast(text, Toast.LENGTH_SHORT)
}

fun Context.showLongToast(text: String) {
    toast(text, Toast.LENGTH_LONG)
}

/**
 * 创建Toast并马上显示
 * @param resId Int
 * @param duration Int
 */
fun Context.toast(@StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    // Shows the toast immediately without returning it, so callers cannot cancel it later.
    ToastUtils.makeText(this, resId, duration).show()
}

fun Context.toast(text: String, duration: Int = Toast.LENGTH_SHORT) {
    ToastUtils.makeText(this, text, duration).show()
}

/**
 * 获取Res的图片
 * @param resId Int
 * @return Drawable
 */
fun Context.getResDrawable(@DrawableRes resId: Int): Drawable {
    // Reads through this context's resources without a theme; an unknown id throws
    // Resources.NotFoundException.
    return resources.getDrawable(resId)
}

/**
 * 获取Res的颜色
 * @param resId Int
 * @return Int
 */
fun Context.getResColor(@ColorRes resId: Int): Int {
    return resources.getColor(resId)
}
