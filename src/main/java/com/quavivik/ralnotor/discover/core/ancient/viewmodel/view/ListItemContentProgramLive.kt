/*
 * Live-program variant of the program list item: it shows the top-left tag with the live drawable
 * and hides the centre tag.
 */
package com.quavivik.ralnotor.discover.core.ancient.viewmodel.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.quavivik.ralnotor.discover.R

public class ListItemContentProgramLive @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    ListItemContentProgramBase(context, attrs, defStyleAttr) {

    init {
        // Subclass init runs after the base constructor, so these settings replace any the base
        // class applied.
        mTagTopLeftImageView.visibility = View.VISIBLE
        mTagTopLeftImageView.setImageResource(R.drawable.discover_trend_tag_live)
        mTagCenterImageView.visibility = View.GONE
    }
}
