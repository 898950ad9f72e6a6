/*
 * Shows a centered dialog with no title, inflated from a success layout. Its center button and its
 * close button each pass the dialog itself to an optional callback. The window is transparent,
 * stretches to full width with content height, and uses a bottom popup animation.
 */
package com.quavivik.ralnotor.group.space.ui.wxmsg

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import com.quavivik.ralnotor.group.space.R

/**
 * 成功后提示的弹框
 */
class WXSubscribeMessageSuccessDialog(context: Context) : Dialog(context) {

    /**
     * While this is null, taps on either button do nothing, so set it before the dialog is shown.
     */
    var callback: WXSubscribeMessageDialogHelper.Companion.DialogCallback? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.cc_group_space_wx_msg_dialog_success, null)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(view)
        view.findViewById<View>(R.id.wx_bt).setOnClickListener {
            callback?.onClickCenterButton(this)
        }

        view.findViewById<View>(R.id.wx_close).setOnClickListener {
            callback?.onClickCloseButton(this)
        }

        with(window!!) {
            setGravity(Gravity.CENTER)
            setWindowAnimations(R.style.cc_uikit_popup_window_from_bottom)
            setBackgroundDrawableResource(android.R.color.transparent)
            val params = attributes
            params.width = MATCH_PARENT
            params.height = WRAP_CONTENT
            attributes = params
        }

    }

}
