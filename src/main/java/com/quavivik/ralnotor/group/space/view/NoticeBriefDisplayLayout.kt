package com.quavivik.ralnotor.group.space.view

import android.content.Context
import android.util.AttributeSet

import com.quavivik.ralnotor.comment.ui.widget.BriefDisplayLayout
import com.quavivik.ralnotor.group.space.R

/**
 * The brief (text, pictures and audio) of a notice in the notice list, in the notice's own layout.
 */
class NoticeBriefDisplayLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BriefDisplayLayout(context, attrs, defStyleAttr) {

    override fun getLayoutResourceId(): Int {
        return R.layout.cc_group_space_notice_brief_layout
    }
}
