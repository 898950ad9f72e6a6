/*
 * Handles clicks on an expandable text view: it logs a "moment" click event named after the
 * current expand state, then flips that state.
 */
package com.jalnovan.chatoyant.txplayer.adapter

import android.view.View
import com.quavivik.ralnotor.square.ui.VideoActivity
import com.quavivik.ralnotor.square.ui.view.ExpandableTextView
import com.quavivik.ralnotor.square.utils.DynamicBI

internal class ExpandToggleClick(
    private val tvContent: ExpandableTextView
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        if (tvContent.expandState == 0) {
            // This is logged before toggle(), so state 0 logs "alltext" and any other state logs
            // "foldtext". The cast fails unless the view's context is a VideoActivity.
            DynamicBI.getInstance(tvContent.context as VideoActivity).execClick(
                "moment",
                "alltext"
            )
        } else {
            DynamicBI.getInstance(tvContent.context as VideoActivity).execClick(
                "moment",
                "foldtext"
            )
        }
        tvContent.toggle()
    }

}
