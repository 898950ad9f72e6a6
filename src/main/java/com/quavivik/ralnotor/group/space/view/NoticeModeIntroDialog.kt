/*
 * Builds a dialog that shows a fixed intro layout and cannot be cancelled by back or by an outside
 * touch, so the close image is its only exit. The constructor inflates the layout and pads the
 * window's decor view top and bottom by a ninth of the screen height. It then sets the content and
 * fixes the window at 300dp wide with wrap-content height.
 */
package com.quavivik.ralnotor.group.space.view

import android.app.Dialog
import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.group.space.R
import com.quavivik.imagerequest.utils.ScreenUtils

class NoticeModeIntroDialog(context: Context):Dialog(context, R.style.cc_group_space_dialog_theme) {
    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.cc_group_space_notice_mode_intro_dialog, null)

        val closeButton = layout.findViewById<ImageView>(R.id.notice_dialog_close)
        // Dismissing here is the only way the user can close the dialog, since both cancel paths
        // are turned off just below.
        closeButton.setOnClickListener {
            dismiss()
        }
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // requestWindowFeature has to run before setContentView further down, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        var verticalPadding = 0
        val windowHeight = getWindowHeight()
        // A height of zero or less falls back to a fixed 55dp padding; otherwise a 1920px tall
        // display gives 1920 / 9 = 213px above and below.
        verticalPadding = if (windowHeight <= 0) {
            ScreenUtils.dp2px(context, 55f).toInt()
        } else {
            windowHeight / 9
        }
        LogUtils.d("NoticeModeIntroDialog", "height: $windowHeight")
        window?.decorView?.setPadding(ScreenUtils.dp2px(context, 0f).toInt(), verticalPadding, ScreenUtils.dp2px(context, 0f).toInt(), verticalPadding)
        setContentView(layout)
        window?.let { win ->
            val lp= win.attributes
            lp?.width = ScreenUtils.dp2px(context, 300f).toInt()
            lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
            window?.attributes = lp
        }
    }
    private fun getWindowHeight(): Int {
        val wm: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        wm.getDefaultDisplay().getMetrics(outMetrics)
        return outMetrics.heightPixels
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The dialog is also dismissed whenever its window detaches.
        dismiss()
    }


}
