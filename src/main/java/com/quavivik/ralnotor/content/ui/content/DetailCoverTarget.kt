/*
 * Glide target for the cover bitmap of the detail page. When the bitmap loads, Palette extracts a
 * dominant color in the background. That color is then written into the fragment's mBgColor and
 * the root background, and updateIntroBg is called last.
 */
package com.quavivik.ralnotor.content.ui.content

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.palette.graphics.Palette
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.quavivik.ralnotor.content.R

class DetailCoverTarget(private val fragment: ProgramDetailFragment) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val builder = Palette.from(resource).maximumColorCount(10)
        // generate runs asynchronously, so its callback can arrive after the activity has
        // finished. The check makes it return before any resource is read or any view is touched.
        builder.generate { palette ->
            if (fragment.isActivityFinished()) {
                return@generate
            }
            // The default color stays in place when palette is null, and getDominantColor also
            // returns it when no dominant swatch exists.
            var color = fragment.requireActivity().resources.getColor(R.color.cc_content_program_bg_default)
            palette?.let {
                //主要样本颜色
                color = palette.getDominantColor(color)
            }
            fragment.mBgColor = color
            fragment.mContentRoot.setBackgroundColor(color)
            // This call comes after mBgColor is stored.
            fragment.updateIntroBg()
        }
    }

    /**
     * The bitmap is never kept in a field, so there is nothing to release here.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        //nothing to do
    }

}
