/*
 * Shows a full-width action sheet for one comment, offering reply, a second action and cancel, and
 * passes the choice to an optional listener. The second action depends on isMine: for the user's
 * own comment it calls onDel, and for anyone else's it calls onComplaint and gets a different
 * label. The reply and second-action handlers dismiss the popup first and then call the listener,
 * which may be null. Cancel and the close view only dismiss.
 */
package com.quavivik.ralnotor.square.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.quavivik.ralnotor.square.R

class CommentDelAndReplyPopupWindow(private val mContext: Context, private val isMine: Boolean, private val listener: OnCommentListener?) : PopupWindow() {
    init {
        init()
    }

    interface OnCommentListener {
        fun onDel()
        fun onReply()
        fun onComplaint()
    }

    private fun init() {
        val popupView: View = LayoutInflater.from(mContext).inflate(R.layout.flippin_app_pop_del_reply, null)
        contentView = popupView //设置View
        width = ViewGroup.LayoutParams.MATCH_PARENT //设置宽高 这里宽度全屏
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        // Focusable lets the popup take key events such as back while it is shown.
        isFocusable = true
        // 底部view
        val vClose: View = popupView.findViewById(R.id.v_close)
        val tvReplay = popupView.findViewById<TextView>(R.id.tv_reply)
        val tvDel = popupView.findViewById<TextView>(R.id.tv_del)
        val tvCancel = popupView.findViewById<TextView>(R.id.tv_cancel)
        // The same view serves both cases, so only its label changes here; the click handler below
        // checks isMine again to pick the callback.
        if (!isMine) {
            tvDel.text = "举报"
        }
        tvReplay.setOnClickListener {
            dismiss()
            listener?.onReply()
        }
        tvDel.setOnClickListener {
            dismiss()
            if (isMine) {
                listener?.onDel()
            } else {
                listener?.onComplaint()
            }
        }
        tvCancel.setOnClickListener { dismiss() }
        vClose.setOnClickListener { dismiss() }
    }
}
