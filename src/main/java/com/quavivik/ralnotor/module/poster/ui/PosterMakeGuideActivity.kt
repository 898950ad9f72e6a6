/*
 * Shows an introduction screen before poster creation, with styled explanatory text, a link to the
 * user protocol screen and a button that leads to PosterGroupChooseActivity. onCreate inflates the
 * layout, then initView binds the views and click listeners, and then initViewData fills in the
 * text. That order is required because initViewData reads lateinit fields that initView assigns.
 * The companion launcher and both close paths pair the navigation with right-side slide
 * animations.
 */
package com.quavivik.ralnotor.module.poster.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.activity.UserProtocolActivity
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.quavivik.common.preference.PreferenceHelper

class PosterMakeGuideActivity : BaseActivity(), View.OnClickListener {

    private lateinit var mBackView: View
    private lateinit var mSubTitle: TextView
    private lateinit var mSubTitleTwo: TextView
    private lateinit var mTvAgreement: TextView
    private lateinit var mBtnMake: TextView
    private lateinit var mShadowView: View

    /**
     * initView must run before initViewData, or reading an unassigned lateinit field throws
     * UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poster_make_guide)
        initView()
        initViewData()
    }

    private fun initView(){
        mBackView = findViewById(R.id.iv_back)
        mSubTitle = findViewById<View>(R.id.sub_title) as TextView
        mSubTitleTwo = findViewById<View>(R.id.sub_title_two) as TextView
        mTvAgreement = findViewById<View>(R.id.tv_agreement) as TextView
        mBtnMake = findViewById<View>(R.id.btn_make) as TextView
        mShadowView = findViewById(R.id.shadow_view)

        mBackView.setOnClickListener(this)
        mTvAgreement.setOnClickListener(this)
        mBtnMake.setOnClickListener(this)

    }

    private fun initViewData(){
        // The string resources contain markup, and Html.fromHtml turns the tags into styled spans
        // instead of showing them as literal text.
        mSubTitle.text=Html.fromHtml(getString(R.string.poster_guide_sub_text))
        mSubTitleTwo.text=Html.fromHtml(getString(R.string.poster_guide_sub_title_two_text))
    }

    /**
     * Plays the same exit animation as the iv_back path, so system back and the on-screen back
     * look the same.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        AnimUtils.finishActivityFromRightAnim(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_back->{
                finish()
                AnimUtils.finishActivityFromRightAnim(this)
            }
            R.id.tv_agreement->{
                startActivity(Intent(this, UserProtocolActivity::class.java))
            }
            R.id.btn_make->{
                // Saves the flag under "key_poster_guide" before leaving. The screen then
                // finishes, so pressing back on the group chooser does not return to this guide.
                PreferenceHelper.instance(this).putBoolean("key_poster_guide",true)
                PosterGroupChooseActivity.startActivity(this)
                finish()
            }
        }
    }

    companion object {
        /**
         * Takes the calling Activity so the slide-in transition is applied to that caller right
         * after launch.
         */
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, PosterMakeGuideActivity::class.java))
            AnimUtils.startActivityFromRightAnim(activity)
        }
    }

}
