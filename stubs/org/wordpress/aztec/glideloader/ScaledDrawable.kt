/*
 * Stand-in for the WordPress Aztec editor (org.wordpress.aztec, served by no registry): a loaded picture that reports the size it is to be shown at as its intrinsic size.
 */
package org.wordpress.aztec.glideloader

import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable

internal class ScaledDrawable(drawable: Drawable, private val width: Int, private val height: Int) : InsetDrawable(drawable, 0) {
    override fun getIntrinsicWidth(): Int = width

    override fun getIntrinsicHeight(): Int = height
}
