package com.quavivik.ralnotor.discover.core.ancient.viewmodel.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** A channel's replay cell: the content cell without tags. */
class ListItemContentProgramReview @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ListItemContentProgramBase(context, attrs, defStyleAttr) {

    init {
        mTagTopLeftImageView.visibility = View.GONE
        mTagCenterImageView.visibility = View.GONE
    }
}
