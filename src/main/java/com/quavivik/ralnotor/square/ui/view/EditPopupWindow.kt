/*
 * Full-screen popup for a draft with edit, give-up and cancel choices. Edit and give-up call the
 * required listener and then dismiss. Cancel and the shadow view only dismiss.
 */
package com.quavivik.ralnotor.square.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.quavivik.ralnotor.square.R

class EditPopupWindow(private val mContext: Context, private val mListener: OnEditListener) : PopupWindow() {

    init {
        init()
    }

    interface OnEditListener {
        fun onEditClick()
        fun onGiveUpClick()
    }

    private fun init() {
        val popupView: View = LayoutInflater.from(mContext).inflate(R.layout.ralnotor_app_pop_edit_draft, null)
        contentView = popupView //设置View
        // Both dimensions are MATCH_PARENT, so the popup covers the screen and the shadow view can
        // catch taps outside the option buttons.
        height = ViewGroup.LayoutParams.MATCH_PARENT  //设置高
        width = ViewGroup.LayoutParams.MATCH_PARENT //设置宽
        isOutsideTouchable = true
        isFocusable = true
        // 底部view
        val tvEdit = popupView.findViewById<TextView>(R.id.tv_edit)
        val tvGiveUp = popupView.findViewById<TextView>(R.id.tv_give_up)
        val tvCancel = popupView.findViewById<TextView>(R.id.tv_cancel)
        val vSelect = popupView.findViewById<View>(R.id.v_select_shadow)
        // The listener runs before dismiss, so it is called while the popup is still showing.
        tvEdit.setOnClickListener {
            mListener.onEditClick()
            dismiss()
        }
        tvGiveUp.setOnClickListener {
            mListener.onGiveUpClick()
            dismiss()
        }
        tvCancel.setOnClickListener {
            dismiss()
        }
        vSelect.setOnClickListener{
            dismiss()
        }
    }
}
