/*
 * A title-less dialog that inflates a WeChat guide layout, shows HTML-formatted student text and
 * forwards clicks on its centre and close buttons to an optional callback. The window is set to
 * full width and wrap-content height, centred, with a transparent background and a bottom popup
 * animation. Subclasses change the description through tvDesc after this init has run.
 */
package com.quavivik.ralnotor.group.space.ui.wxmsg

import android.app.Dialog
import android.content.Context
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.quavivik.ralnotor.group.space.R
import com.quavivik.ralnotor.group.space.ui.wxmsg.WXSubscribeMessageDialogHelper.Companion.DialogCallback

open class StudentWXSubscribeMessageGuideDialog(context: Context) : Dialog(context) {
    /**
     * When callback is null, both buttons do nothing. These handlers never dismiss the dialog
     * themselves, so the callback must do that.
     */
    var callback: DialogCallback? = null
    /**
     * Assigned in this init, which runs before any subclass init, so subclasses can overwrite its
     * text.
     */
    protected lateinit var tvDesc: TextView

    init {
        val dialogRoot = LayoutInflater.from(context).inflate(R.layout.cc_group_space_wx_msg_student_dialog_guide, null)
        // Android needs window features requested before content is set, so this call comes ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(dialogRoot)

        tvDesc = dialogRoot.findViewById(R.id.wx_desc)
        tvDesc.text = Html.fromHtml(context.resources.getString(R.string.cc_group_space_wx_student))
        dialogRoot.findViewById<View>(R.id.wx_bt).setOnClickListener {
            callback?.onClickCenterButton(this)
        }

        dialogRoot.findViewById<View>(R.id.wx_close).setOnClickListener {
            callback?.onClickCloseButton(this)
        }

        val w = window!!
        w.setGravity(Gravity.CENTER)
        w.setWindowAnimations(R.style.cc_uikit_popup_window_from_bottom)
        w.setBackgroundDrawableResource(android.R.color.transparent)

        // The attributes are changed and then assigned back, so the window applies the new size.
        w.attributes.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            w.attributes = this
        }
    }
}
