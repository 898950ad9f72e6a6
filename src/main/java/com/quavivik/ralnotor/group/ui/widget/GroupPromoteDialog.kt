/*
 * Shows a promotion dialog for one group, pinned to the top of the screen, that the user cannot
 * cancel. Its share button opens the poster URL through CCBrowserSDK.startWebActivity. Both
 * buttons dismiss the dialog, and each sends a BI event tagged with user id, group id and
 * distribution type. onCreate also sizes the poster container from the screen width and places a
 * tip icon relative to the right edge.
 */
package com.quavivik.ralnotor.group.ui.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import com.ralnotor.support.tool.clickThrottleFirstObservable
import com.ralnotor.support.tool.subscribe
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.browser.CCBrowserSDK
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils

class GroupPromoteDialog(context: Context, promotePosterUrl: String?, distributionType: Int, groupId: Long) : Dialog(context, R.style.cc_dialog_theme) {

    private val promotePosterUrl: String? = promotePosterUrl
    private val distributionType: Int = distributionType
    private val groupId: Long = groupId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(R.layout.cc_group_promote_dialog, null)
        view.findViewById<View>(R.id.group_promote_close).setOnClickListener {
            dismiss()
            BIReportHammer.create().buildEvent(context, "Distributionbox_close")
                    .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                    .addExtData("groupid", groupId)
                    .addExtData("disType", distributionType)
                    .commit()
        }

        // This runs the share path; the dialog is dismissed whether or not a URL was available.
        view.findViewById<View>(R.id.group_promote_share).clickThrottleFirstObservable().subscribe {
            // A null or empty URL shows the stop toast instead of opening a page, and no click
            // event is sent.
            if (!TextUtils.isEmpty(promotePosterUrl)) {
                CCBrowserSDK.getInstance().startWebActivity(context, "", promotePosterUrl)
                BIReportHammer.create().buildEvent(context, "Distributionbox_click")
                        .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                        .addExtData("groupid", groupId)
                        .addExtData("disType", distributionType)
                        .commit()
            } else {
                ToastUtils.showShortToast(context, R.string.cc_group_promote_stop)
            }
            dismiss()
        }
        val dialogBody = view.findViewById<RelativeLayout>(R.id.group_promote_container)
        val size = ScreenUtils.getScreenSize(context)
        // The container is 70% of the screen width with a 26:15 ratio; for example, a 1080px-wide
        // screen gives 756 by 436 after truncation to Int.
        val width = size.x * 0.7F
        val height = width / 26.0F * 15.0F
        // These params are changed in place; the view is not attached until setContentView below,
        // so the new size applies at its first layout.
        var params = dialogBody.layoutParams
        params.width=width.toInt()
        params.height=height.toInt()
        // The padding is removed so the content can span the screen width set on the window below.
        window?.decorView?.setPadding(0, 0, 0, 0)
        val window = window
        params = window?.attributes
        params?.width = size.x
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.gravity = Gravity.TOP
        if (window != null) {
            window.attributes = params
        }
        val promoteIcon = view.findViewById<ImageView>(R.id.group_promote_tip)
        val iconParams = promoteIcon.layoutParams as RelativeLayout.LayoutParams
        // The left margin is the screen width minus dp2px of 87, which puts the icon that far in
        // from the right edge; the top margin is dp2px of 3.
        iconParams.setMargins(size.x - ScreenUtils.dp2px(context, 87f), ScreenUtils.dp2px(context, 3f), 0, 0)
        promoteIcon.layoutParams = iconParams
        setContentView(view)
        // With both cancel paths off, back presses and outside taps are ignored, so only the close
        // and share buttons dismiss the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }
}
