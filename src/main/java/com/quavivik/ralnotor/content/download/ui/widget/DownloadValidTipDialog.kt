/*
 * Shows a fixed tip dialog whose only exit is tapping its "known" text, which dismisses it. The
 * init block inflates the layout, blocks back-press and outside-touch cancelling, then sizes the
 * window before setting the content.
 */
package com.quavivik.ralnotor.content.download.ui.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.quavivik.ralnotor.content.ocsdownload.R
import com.quavivik.ralnotor.widget.weakdialog.WeakDialog
import com.quavivik.common.util.DisplayUtils
import android.view.WindowManager

/**
 * <p>
 *  课件有效性提示弹窗
 * </p>
 *
 */
class DownloadValidTipDialog(context: Context) : WeakDialog(context, R.style.cc_core_dialog) {

    init {
        val inflater = LayoutInflater.from(context)
        val mCurrentView = inflater.inflate(R.layout.cc_content_download_valid_tip_dialog, null)
        // Tapping this text is the only way to close the dialog, since the two calls below turn
        // off both cancel paths.
        mCurrentView.findViewById<TextView>(R.id.cc_content_download_valid_known).setOnClickListener(View.OnClickListener {
            dismiss()
        })
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // Android requires window features to be requested before content is added, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = window
        var lp: WindowManager.LayoutParams? = null
        if (window != null) {
            lp = window.attributes
        }
        // The width is the smaller of 80% of the screen width and the converted 280dp value. For
        // example, if the screen is 1000 px wide and 280dp converts to 840, then 800 < 840 and the
        // width is 800.
        val ll = (DisplayUtils.getScreenSize().x * 0.8).toInt()
        val lr = DisplayUtils.dp2px(280f)
        lp?.width = if (ll > lr) lr else ll
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        val ww = window
        if (ww != null) {
            // Assigning the attributes back is what applies the new width and height to the
            // window.
            ww.attributes = lp
        }
        setContentView(mCurrentView)
    }
}
