/*
 * Loads a possibly null image URL into an ImageView, with corner radius defaulting to 0.
 */
package com.quavivik.ralnotor.fission.template

import android.widget.ImageView

interface OnDisplayTemplateImage {
    fun display(imageView: ImageView, url: String?, cornerRadius: Int = 0)
}
