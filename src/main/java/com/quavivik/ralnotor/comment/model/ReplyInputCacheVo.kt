/*
 * Pairs a reply's typed text with its ReplyMediaPanel as one immutable value.
 */
package com.quavivik.ralnotor.comment.model

import com.quavivik.ralnotor.comment.ui.widget.replyinputmedia.ReplyMediaPanel

data class ReplyInputCacheVo(
    val text: String,

    val replyMediaPanel: ReplyMediaPanel
)
