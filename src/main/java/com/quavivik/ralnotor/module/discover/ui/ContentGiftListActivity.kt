/*
 * Opens a gift content list screen that slides in from the bottom and slides out again when the
 * back arrow is pressed. onCreate inflates the layout, sets the request type inherited from
 * ContentGiftBaseActivity and binds the views. It then pushes the toolbar and marquee below the
 * status bar when supported, and finally asks the base class to load gift data. The remaining
 * methods override base-class hooks.
 */
package com.quavivik.ralnotor.module.discover.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils

class ContentGiftListActivity : ContentGiftBaseActivity(), View.OnClickListener{

    private lateinit var mToolBar : RelativeLayout
    private lateinit var mBack : ImageView
    private lateinit var mMarqueeView : GiftMarqueeView

    companion object{
        fun startActivity(activity: Activity){
            val intent = Intent(activity, ContentGiftListActivity::class.java)
            activity.startActivity(intent)
            AnimUtils.startActivityFromBottomAnim(activity)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content_gift_list)
        // Set before requestContentGiftData at the end of onCreate so that request uses this type.
        mRequestType = 2
        // Must run before the status-bar adjustments below, which read the lateinit toolbar and
        // marquee fields.
        initView()
        registerListeners()
        if (StatusBarUtils.isSupportSetiing()) {
            val statusHeight = StatusBarUtils.getStatusBarHeight(this)
            var layoutParams = mToolBar.layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin = statusHeight
            mToolBar.layoutParams = layoutParams

            val marqueeParams = mMarqueeView.layoutParams as RelativeLayout.LayoutParams
            // With a notch the marquee sits right under the status bar; otherwise it gets 10 dp
            // more, e.g. a 24 px status bar plus 10 dp converted to 30 px gives a 54 px top
            // margin.
            if(StatusBarUtils.hasNotch(this)){
                marqueeParams.topMargin = statusHeight + DensityUtil.dip2px(this, 0f)
                mMarqueeView.layoutParams = marqueeParams
            }else{
                marqueeParams.topMargin = statusHeight + DensityUtil.dip2px(this, 10f)
                mMarqueeView.layoutParams = marqueeParams
            }
        }
        requestContentGiftData(true)

    }

    private fun initView(){
        mToolBar = findViewById(R.id.contentToolBar)
        mBack = findViewById(R.id.content_back)
        mBack.setOnClickListener(this)

        mMarqueeView = findViewById(R.id.contentMarquee)

        initGiftContentView()

    }

    /**
     * A null or empty list hides the marquee; otherwise it shows the strings and starts the
     * scrolling mask.
     */
    override fun loadMarqueeView(marqueeInfo: MutableList<String>?) {
        if(marqueeInfo != null && marqueeInfo.size > 0){
            mMarqueeView.visibility = View.VISIBLE
            mMarqueeView.setText(marqueeInfo)
            mMarqueeView.setDuration(2)
            mMarqueeView.startRunMask()
        }else{
            mMarqueeView.visibility = View.GONE
        }
    }

    override fun getPath(): String? {
        return "https://www.app.example/fake_url/jump_from_app?source=1.1.2"
    }

    /**
     * Returning false opts out of the base padding and status-bar color handling, since onCreate
     * offsets the toolbar itself.
     */
    override fun isConfigPadding(): Boolean {
        return false
    }

    override fun isConfigStatusBarColor(): Boolean {
        return false
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.content_back){
            finish()
            AnimUtils.finishActivityToBottomAnim(this)
        }
    }
}
