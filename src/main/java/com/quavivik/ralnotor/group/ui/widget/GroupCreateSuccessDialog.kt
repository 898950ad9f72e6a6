/*
 * Shows a fixed-width, untitled dialog confirming a group was created; its single button dismisses
 * it.
 */
package com.quavivik.ralnotor.group.ui.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.quavivik.ralnotor.group.R
import com.quavivik.imagerequest.utils.ScreenUtils

class GroupCreateSuccessDialog : Dialog {

    constructor(context: Context) : super(context, R.style.cc_dialog_theme)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(R.layout.cc_group_dialog_create_group_success, null)
        view.findViewById<View>(R.id.btn_know).setOnClickListener { dismiss() }
        // This must come before setContentView, as Android only accepts window features before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(view)
        val window = window
        val params = window?.attributes
        // The width is the result of ScreenUtils.dp2px for 311, and the height follows the
        // content.
        params?.width = ScreenUtils.dp2px(context, 311f)
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        if (window != null) {
            window.attributes = params
        }
    }
}
