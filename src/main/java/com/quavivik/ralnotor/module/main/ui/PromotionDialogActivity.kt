/*
 * Shows a full-screen promotion banner as an activity. It is started through the companion's
 * startActivity, which passes a PromotionVo as a serializable extra and plays a from-bottom
 * animation. onCreate reads the extra, stretches the window, wires up the close and banner clicks,
 * and reports a show event. Each show, click and close report uses new-user event names when the
 * promotion is of the new-user type, and general event names otherwise. The back key is swallowed,
 * so the close button and the banner are the only ways out.
 */
package com.quavivik.ralnotor.module.main.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.ImageView

import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.imageloader.displayImage
import com.quavivik.ralnotor.module.main.vo.PromotionVo
import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.quavivik.common.preference.PreferenceHelper

import java.io.Serializable

/**
 * 推广弹窗Activity
 */
class PromotionDialogActivity : BaseActivity() {
    private lateinit var mBanner: ImageView
    private lateinit var mClose: ImageView
    /**
     * Null when the extra is missing or is not a PromotionVo. All reads use safe calls, so in that
     * case the general event names are used and a null link is passed on.
     */
    private var mPromotionVo: PromotionVo? = null

    override fun getPath(): String? {
        return "https://www.app.example/fake_url/jump_from_app?source=1.4.2"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promotion)
        // Despite the key's text, the extra holds the whole PromotionVo object, not just a URL.
        val info = intent.getSerializableExtra(KEY_INFO)
        if (info is PromotionVo) {
            mPromotionVo = info
        }

        setFinishOnTouchOutside(false)/*点击窗口外部不关闭*/
        val window = window
        val wl = window.attributes
        // Both dimensions are set to MATCH_PARENT, so the dialog-style window covers the whole
        // screen.
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT /*设置窗口宽度为完全占满*/
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT /*设置窗口高度为完全占满*/
        window.attributes = wl
        mClose = findViewById(R.id.promotion_close)
        mBanner = findViewById(R.id.promotion_banner)

        mClose.setOnClickListener {
            finish()
            AnimUtils.finishActivityToBottomAnim(this@PromotionDialogActivity)
            // isTypeNewUser() == true treats a null vo as not new-user, so the general close event
            // is reported.
            if (mPromotionVo?.isTypeNewUser() == true) {
                biForNewUser("newpop_close")// 关闭点击
            } else {
                biForDialog("netspop_close")// 关闭点击
            }
        }
        mBanner.displayImage(mPromotionVo?.bannerImg, R.drawable.icon_placeholder_promotion, R.drawable.icon_placeholder_promotion)
        mBanner.setOnClickListener {
            if (mPromotionVo?.isTypeNewUser() == true) {
                biForNewUser("newpop_click")// 点击域
            } else {
                biForDialog("netspop_click")// 点击域
            }
            CCSchemeSDK.getInstance().processLink(this, mPromotionVo?.linkUrl)
            // The "global_promotion" preference is set to false only when the promotion is both of
            // the activity type and a discover-dialog banner. Otherwise it is left untouched.
            if (mPromotionVo?.isTypeActivity() == true && mPromotionVo?.isBannerFromDiscoverDialog() == true) {
                PreferenceHelper.instance(this).putBoolean("global_promotion", false)
            }
            // Unlike the close button, the banner click finishes without the to-bottom animation.
            finish()
        }
        // Runs on every onCreate, so a recreated activity reports the show event again.
        if (mPromotionVo?.isTypeNewUser() == true) {
            biForNewUser("newpop_show")//  展示
        } else {
            biForDialog("netspop_show")//  展示
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            // Consuming the back key keeps the activity open. All other keys get the default
            // handling.
            KeyEvent.KEYCODE_BACK -> true
            else -> super.onKeyDown(keyCode, event)
        }
    }

    private fun biForDialog(extra: String) {
        // The general report carries the user id, banner id and link URL. The new-user report
        // below carries only the user id.
        BIReportHammer.create().buildEvent(this, extra)
                .addExtData("userid", CCAccountSDK.getInstance().userId.toString())
                .addExtData("contentid", mPromotionVo?.bannerId)
                .addExtData("url", mPromotionVo?.linkUrl)
                .commit()
    }

    private fun biForNewUser(extra: String) {
        BIReportHammer.create().buildEvent(this, extra)
            .addExtData("userid", CCAccountSDK.getInstance().userId.toString())
            .commit()
    }

    companion object {

        private const val KEY_INFO = "banner_url"
        fun startActivity(activity: Activity, vo: PromotionVo) {
            val intent = Intent(activity, PromotionDialogActivity::class.java)
            // The cast picks the Serializable overload of putExtra. It throws ClassCastException
            // if the vo does not implement Serializable.
            intent.putExtra(KEY_INFO, vo as Serializable)
            activity.startActivity(intent)
            AnimUtils.startActivityFromBottomAnim(activity)
        }
    }
}
