/*
 * Builds a full-screen, focusable popup with save, don't-save and cancel choices. Constructor
 * arguments can replace the texts of the first two rows or hide them. Each of those two rows calls
 * its listener method and then dismisses, while the cancel text and the shadow view only dismiss.
 */
package com.quavivik.ralnotor.square.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.quavivik.ralnotor.square.R

class SavePopupWindow(
    private val mContext: Context,
    private val mListener: OnSaveListener,
    private val okTitle: String = "",
    private val showOk: Boolean = true,
    private val cancelTitle: String = "",
    private val showCancel: Boolean = true,
) : PopupWindow() {

    init {
        init()
    }

    private fun init() {
        // The view is inflated with a null root, so its root layout params are not applied; the
        // popup size is set just below.
        val popView: View = LayoutInflater.from(mContext).inflate(R.layout.ralnotor_app_pop_save_draft, null)
        contentView = popView
        height = ViewGroup.LayoutParams.MATCH_PARENT
        width = ViewGroup.LayoutParams.MATCH_PARENT
        isOutsideTouchable = true
        isFocusable = true

        val tvSave = popView.findViewById<TextView>(R.id.tv_save)
        // An empty okTitle keeps the layout's own text; the exact title "退出编辑" also switches the
        // text to ralnotor_app_color_FF4D4D.
        if (okTitle.isNotEmpty()) {
            tvSave.text = okTitle
            if (okTitle == "退出编辑") {
                tvSave.setTextColor(ContextCompat.getColor(mContext, R.color.ralnotor_app_color_FF4D4D))
            }
        }
        if (showOk) {
            tvSave.visibility = View.VISIBLE
        } else {
            tvSave.visibility = View.GONE
        }
        val tvNotSave = popView.findViewById<TextView>(R.id.tv_not_save)
        if (cancelTitle.isNotEmpty()) {
            tvNotSave.text = cancelTitle
        }
        if (showCancel) {
            tvNotSave.visibility = View.VISIBLE
        } else {
            tvNotSave.visibility = View.GONE
        }
        val tvCancel = popView.findViewById<TextView>(R.id.tv_cancel)
        val vShadow = popView.findViewById<View>(R.id.v_select_shadow)
        // The listener runs before dismiss, so it is called while the popup is still showing.
        tvSave.setOnClickListener {
            mListener.onSaveClick()
            dismiss()
        }
        tvNotSave.setOnClickListener {
            mListener.onNotSaveClick()
            dismiss()
        }
        vShadow.setOnClickListener {
            dismiss()
        }
        tvCancel.setOnClickListener {
            dismiss()
        }
    }

    interface OnSaveListener {
        fun onSaveClick()
        fun onNotSaveClick()
    }
}
