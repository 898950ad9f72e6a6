/*
 * Callback that opens a gallery at an index from the given ImageView.
 */
package com.quavivik.ralnotor.square.interfaces

import android.widget.ImageView

interface IGallery {
    fun goToGallery(position: Int, target: ImageView)
}
