/*
 * Shows a course promotion card with cover, title and prices, bringing it in and out on a timer.
 * The init block loads both animations, inflates the layout, hides the view and creates the
 * Handler that drives every delay. showSalesActiveInfo fills the views and, unless a cycle is
 * running, posts a show after 500 ms; that show schedules the dismiss animation and the final hide
 * through startDismissAnimation. mAnimationRunning is shared by these posted steps, and onStop or
 * onDestroy remove all pending posts.
 */
package com.quavivik.ralnotor.sale.ui

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.sale.R

/***
 * 推课提示的视图
 */
class CourseSalePopView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0): RelativeLayout(context, attrs, defStyleAttr) {

    //默认控制时间。
    private val ANIMATION_DELAY_TIME = 5000L
    /**
     * 课程封面的view
     */
    private var mCover:ImageView? = null
    /**
     * 课程标题的view
     */
    private var mTitle:TextView? = null
    /**
     * 显示的动画，ShowAnimation，显示的动画
     */
    private val showAnimation:Animation
    /**
     * 消失的动画，dismissAnimation，消失的动画。
     */
    private val dismissAnimation:Animation
    /***
     * 默认的圆角的大小。
     */
    private val mRadius = 8
    /**
     * 当前的价格情况
     */
    private var mPrice:TextView? = null
    /**
     * 过去的价格情况
     */
    private var mOldPrice:TextView? = null
    /**
     * 页面消失的回调
     */
    private var mDismissListener: (() -> Unit)? = null
    /**
     * 用于控制动画的转场消失。
     */
    private var mHandler: Handler? = null
    /**
     * 表示当前是否在做动画。
     */
    private var mAnimationRunning = false
    init {
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.live_sale_course_show)
        dismissAnimation = AnimationUtils.loadAnimation(context, R.anim.live_sale_course_dismiss)
        // With a null parent the root's layout_ attributes are dropped; addView below gives it
        // RelativeLayout default params.
        val rootView = LayoutInflater.from(context).inflate(R.layout.live_course_sales_pop,null,false)
        mCover = rootView.findViewById<View>(R.id.iv_sales_course) as ImageView
        mTitle = rootView.findViewById<View>(R.id.tv_course_name) as TextView
        mPrice = rootView.findViewById<View>(R.id.tv_current_price) as TextView
        mOldPrice = rootView.findViewById<View>(R.id.tv_old_price) as TextView
        visibility = View.GONE
        addView(rootView)
        initData()
    }

    /**
     * Handler() binds to the constructing thread's Looper; calling this again would lose the way
     * to remove posts queued on the old Handler.
     */
    fun initData(){
        mHandler = Handler()
    }

    /**
     * 显示相关的活动的数据。
     * 显示相关的图标，标题和价格
     */
    fun showSalesActiveInfo(title: String?,
                            cover: String?,
                            price: String?,
                            oldPrice: String?){
        // 显示图片的资源文件等
        mCover?.displayRoundImage(cover, radius = com.quavivik.ralnotor.imageloader.utils.ScreenUtils.dp2px(context, mRadius.toFloat()), placeholder = R.drawable.live_icon_props_placeholder, error = R.drawable.live_icon_props_placeholder)
        // 设置标题
        if(!title.isNullOrEmpty()){
            // A null or empty title hides the title view.
            mTitle?.visibility = View.VISIBLE
        }else{
            mTitle?.visibility = View.GONE
        }
        mTitle?.text = title

        // 价格
        if(price.isNullOrEmpty()){
            // With no current price, oldPrice is shown in the current-price view instead; e.g.
            // price null and oldPrice "99" shows only mPrice, formatted through live_sale_price.
            if(oldPrice.isNullOrEmpty()){
                mPrice?.visibility = View.GONE
                mOldPrice?.visibility = View.GONE
            }else{
                mPrice?.visibility = View.VISIBLE
                mOldPrice?.visibility = View.GONE
                mPrice?.text = context.getString(R.string.live_sale_price,oldPrice)
            }
        }else{
            // A current price alone hides the old-price view; both present shows both.
            if(oldPrice.isNullOrEmpty()){
                mPrice?.visibility = View.VISIBLE
                mOldPrice?.visibility = View.GONE
                mPrice?.text = context.getString(R.string.live_sale_price,price)
            }else{
                mPrice?.visibility = View.VISIBLE
                mPrice?.text = context.getString(R.string.live_sale_price,price)
                mOldPrice?.visibility = View.VISIBLE
                mOldPrice?.text = context.getString(R.string.live_sale_price,oldPrice)
            }
        }
        // While a cycle runs, views update in place but no show is posted, so the running timers
        // keep their schedule.
        if(!mAnimationRunning){
            // Posted on mHandler, so onStop and onDestroy also remove a pending show.
            mHandler?.postDelayed({
                // Set only when the show runs, so two calls within 500 ms queue two shows; the
                // first one's startDismissAnimation removes the second with every other pending
                // post.
                mAnimationRunning = true
                visibility = View.VISIBLE
                startAnimation(showAnimation)
                startDismissAnimation()
            },500)
        }
    }

    /**
     * 返回是否显示
     */
    fun isVisibility() = visibility == View.VISIBLE

    /***
     * 开始执行消失的动画。
     */
    private fun startDismissAnimation(){
        // Times are counted from the show: with the 5000 ms hold and, say, 300 ms animations, the
        // dismiss starts at 5300 ms and the hide at 5600 ms.
        mHandler?.run {
            removeCallbacksAndMessages(null)
            postDelayed({startAnimation(dismissAnimation)}, ANIMATION_DELAY_TIME + showAnimation.duration)
            // The flag is reset only here, after the dismiss animation has run, so a new show is
            // accepted again.
            postDelayed({visibility = View.GONE
                mAnimationRunning = false
                mDismissListener?.invoke()
            },ANIMATION_DELAY_TIME + showAnimation.duration + dismissAnimation.duration)
        }
    }

    /**
     * 停止播放动画。
     */
    fun onStop(){
        // The dismiss listener is not invoked on this path.
        clearAnimation()
        visibility = View.GONE
        mAnimationRunning = false
        mHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * 销毁窗口动画。
     */
    fun onDestroy(){
        clearAnimation()
        mHandler?.removeCallbacksAndMessages(null)
        // Later mHandler?. calls are skipped, so showSalesActiveInfo still updates views but never
        // shows the card.
        mHandler = null
    }

    /**
     * 设置消失的监听。
     */
    fun setDismissListener(listener: () -> Unit){
        mDismissListener = listener
    }

}
