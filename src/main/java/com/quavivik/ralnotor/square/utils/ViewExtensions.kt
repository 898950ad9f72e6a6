@file:JvmName("ViewExtensionsKt")

package com.quavivik.ralnotor.square.utils

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/** Clips the view to a rectangle with round corners of the given radius (pixels). */
fun View.setRoundRect(radius: Float) {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }
    clipToOutline = true
}
