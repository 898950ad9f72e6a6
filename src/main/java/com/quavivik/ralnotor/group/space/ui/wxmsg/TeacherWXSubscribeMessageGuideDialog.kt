/*
 * Reuses the student guide dialog and replaces its description with teacher HTML text once the
 * parent init has built the views.
 */
package com.quavivik.ralnotor.group.space.ui.wxmsg

import android.content.Context
import android.text.Html

import com.quavivik.ralnotor.group.space.R

class TeacherWXSubscribeMessageGuideDialog(context: Context) : StudentWXSubscribeMessageGuideDialog(context) {
    init {
        tvDesc.text = Html.fromHtml(context.resources.getString(R.string.cc_group_space_wx_teacher))
    }

    /**
     * Replaces the description with any HTML string, including the teacher text set in init.
     */
    fun setTitle(title: String) {
        tvDesc.text = Html.fromHtml(title)
    }
}
