/*
 * Shows a web page in a full-screen X5JSWebViewFragment, opened through start() with the URL as an
 * intent extra. onCreate finishes at once if the URL is empty. Otherwise it positions the close
 * button, builds the fragment, and registers obs with GroupZoneUINotify so that notifications can
 * hide or show the close button. onDestroy calls the static mListener, clears it, and unregisters
 * obs.
 */
package com.quavivik.ralnotor.group.space.ui.homework

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.quavivik.browser.X5WebBrowserOptions
import com.quavivik.browser.fragment.X5JSWebViewFragment
import com.quavivik.ralnotor.browser.CCBrowserSDK
import com.quavivik.ralnotor.browser.CCX5WebBrowserLifeCycleCallback
import com.quavivik.ralnotor.browser.CoreWebBrowserJSEvent
import com.quavivik.ralnotor.browser.hammer.CCBrowserHammer
import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.group.space.R
import com.quavivik.ralnotor.group.space.notify.GroupZoneUINotify
import com.quavivik.ralnotor.group.space.remote.model.vo.ZoneNotifyVO
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils

/**
 * @description： webView 详情加载页
 */
class TestPaperWebActivity : BaseActivity(), View.OnClickListener {


    private var mTvClose: TextView? = null
    private var mUrl: String? = null
    private var mFragment: X5JSWebViewFragment? = null

    interface OnListener {
        fun webFinish()
    }

    /**
     * Only the close button gets this listener, so a click closes the page with the right-slide
     * exit animation.
     */
    override fun onClick(v: View) {
        finish()
        AnimUtils.finishActivityFromRightAnim(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cc_group_space_activity_test_paper_web)
        mUrl = intent.getStringExtra(KEY_URL)
        // Returning before initView and initData means a missing or empty URL gets no fragment and
        // no close-button registration.
        if (TextUtils.isEmpty(mUrl)) {
            finish()
            AnimUtils.finishActivityFromRightAnim(this)
            return
        }
        initView()
        initData()

        GroupZoneUINotify.getInstance().registerCloseBtnNotify(obs)
    }

    /**
     * Built with the activity so the same instance is registered and unregistered. makeType 0
     * hides the close button, while any other type or a null notification shows it.
     */
    val obs = ConcurrentPublisher.Observer { data: ZoneNotifyVO? ->
        if (data != null && data.makeType == 0) {
            hideCloseBtn()
        } else {
            showCloseBtn()
        }
    }

    private fun initView() {
        mTvClose = findViewById<View>(R.id.tv_close) as TextView
        if (mTvClose != null) {
            mTvClose?.setOnClickListener(this)
        }
        // Moves the close button down by the status bar height; for example, a top margin of 8
        // with a status bar of 24 becomes 32.
        if (StatusBarUtils.isSupportSetiing()) {
            val height = StatusBarUtils.getStatusBarHeight(this)
            val ll = mTvClose!!.layoutParams as FrameLayout.LayoutParams
            ll.setMargins(
                ll.leftMargin, ll.topMargin + height,
                ll.rightMargin, ll.bottomMargin
            )
        }
    }

    private fun initData() {
        if (mFragment == null) {
            // An optional host delegate may rewrite the URL; an empty result keeps the original
            // URL.
            if (CCBrowserSDK.getInstance()
                    .onReplaceHostDelegate != null
            ) {
                //需要新的
                val replaceUrl: String? = CCBrowserSDK.getInstance()
                    .onReplaceHostDelegate.onReplaceHost(mUrl)
                if (!TextUtils.isEmpty(replaceUrl)) {
                    mUrl = replaceUrl
                }
            }
            val options: X5WebBrowserOptions = CCBrowserHammer.getInstance()
                .getWebBrowserOptionsBuilder(this)
                .setWebBrowserLifeCycleCallback(
                    CCX5WebBrowserLifeCycleCallback(null)
                ).build()
            mFragment = X5JSWebViewFragment.newInstanse(mUrl, CoreWebBrowserJSEvent(), options)
        }
        // commitAllowingStateLoss lets the commit go through even after the activity state was
        // saved, though that transaction is then not restored.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_content, mFragment!!).commitAllowingStateLoss()
    }

    fun hideCloseBtn() {
        if (mTvClose != null) {
            mTvClose?.visibility = View.INVISIBLE
        }
    }

    fun showCloseBtn() {
        if (mTvClose != null) {
            mTvClose?.visibility = View.VISIBLE
        }
    }


    /**
     * Every result is passed to the fragment, so the web page receives it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (mFragment != null) {
            mFragment!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        // The listener is called and then cleared here, so a listener set for one page is not
        // called again for a later one.
        if (mListener != null) {
            mListener!!.webFinish()
        }
        mListener = null
        GroupZoneUINotify.getInstance().unregisterCloseBtnNotify(obs)
        super.onDestroy()
    }

    override fun isConfigPadding(): Boolean {
        return false
    }

    override fun isConfigStatusBarColor(): Boolean {
        return false
    }

    companion object {

        private const val KEY_URL = "url"
        /**
         * Held in the companion object, so all instances share one listener and the last one
         * assigned wins.
         */
        var mListener: OnListener? = null

        /**
         * @param context Context
         * @param url String
         */
        fun start(context: Context, url: String) {
            val i = Intent(context, TestPaperWebActivity::class.java)
            i.putExtra(KEY_URL, url)
            context.startActivity(i)
            // The entry animation needs an Activity, so other contexts start the page without it.
            if (context is Activity) {
                AnimUtils.startActivityFromRightAnim(context)
            }
        }
    }
}
