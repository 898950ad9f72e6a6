/*
 * Shows a short tip text with a scale-in animation and hides it with an alpha fade, replacing a
 * visible tip by running the hide before the next show. The two animation listeners hold the state
 * changes: the show listener marks the pop as shown and visible, and the hide listener either
 * shows the text stored in mLastTips or resets the flag and hides the view. showSalesActiveInfo
 * stores each non-empty tip before starting either animation.
 */
package com.quavivik.ralnotor.sale.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import com.quavivik.ralnotor.sale.R

/**
 * 弹出活动页面做提示。
 */
class LiveSalePopView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {

    /**
     * pop的显示文案
     */
    private var mTitle:TextView? = null

    /**
     * pop的展示动画。
     */
    private var popShowAnimation:Animation? = null

    /**
     * pop的消失动画。
     */
    private var popHideAnimation:Animation? = null

    /***
     * 记录上一次的动画的显示文案信息。
     */
    private var mLastTips:String? = null

    /***
     * 表示当前的窗口是否已经显示了。
     */
    private var mIsShowLivePop = false

    private val showAnimationListener = object : Animation.AnimationListener{
        override fun onAnimationEnd(animation: Animation) {

        }
        override fun onAnimationStart(animation: Animation) {
            // Set at animation start, so a tip arriving during the scale-in already takes the
            // hide-then-show path.
            mIsShowLivePop = true
            visibility = View.VISIBLE
        }
        override fun onAnimationRepeat(animation: Animation) {
        }
    }

    private val dismissAnimationListener = object : Animation.AnimationListener{
        override fun onAnimationEnd(animation: Animation?) {
            // A tip stored while hiding is shown once the hide ends. Otherwise the flag and
            // visibility are reset below.
            if(!mLastTips.isNullOrEmpty()){
                mTitle?.text = mLastTips
                startAnimation(popShowAnimation)
            } else {
                mIsShowLivePop = false
                visibility = View.GONE
            }
        }
        override fun onAnimationStart(animation: Animation?) {
            visibility = View.VISIBLE
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }
    }

    init {
        popShowAnimation = AnimationUtils.loadAnimation(context, R.anim.live_sale_scale_show)
        popHideAnimation = AnimationUtils.loadAnimation(context, R.anim.live_alpha_dismiss)
        val rootView = LayoutInflater.from(context).inflate(R.layout.live_sales_pop,null,false)
        mTitle = rootView.findViewById<View>(R.id.tv_pop_title) as TextView
        popShowAnimation?.setAnimationListener(showAnimationListener)
        popHideAnimation?.setAnimationListener(dismissAnimationListener)
        addView(rootView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * text 的相关的显示的页面，当有提示文案进入时，展示pop相关的数据
     */
    fun showSalesActiveInfo(title: String?){
        // Null or empty titles are ignored and leave the state unchanged.
        if(!title.isNullOrEmpty()){
            mLastTips = title
            // While shown, the new text waits in mLastTips and is applied when the hide ends;
            // several tips during one hide leave only the last.
            if(mIsShowLivePop){
                startAnimation(popHideAnimation)
            }else{
                mTitle?.text = title
                startAnimation(popShowAnimation)
            }
        }
    }

    /**
     * 关闭弹窗操作。
     */
    fun dismiss(){
        if(mIsShowLivePop){
            // An empty stored tip makes the hide listener reset the flag and hide the view instead
            // of showing text again.
            mLastTips = ""
            startAnimation(popHideAnimation)
        }
    }

    /**
     * 停止动画。
     */
    fun onDestroy(){
        // Only the running animation is cancelled; the flag and stored tip are left as they are.
        clearAnimation()
    }

}
