/*
 * Shows a list of products in a dialog, sized and placed according to orientation, multi-window
 * mode and whether the device is a tablet. Construction copies the given products, loads the show
 * and hide animations, inflates the layout and then runs config, which sets up the window and
 * builds a fresh adapter. The adapter's item clicks and buy clicks are passed to a callback that
 * can be set at any time after construction. New buy tips are shown by playing the hide animation
 * on the info view, swapping the text when it ends and then playing the show animation.
 */
package com.quavivik.ralnotor.sale.ui

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.business.sales.`object`.ProductInfoVo
import com.quavivik.ralnotor.common.tablet.LargeWindowUtils
import com.quavivik.ralnotor.common.tablet.TabletDeviceManager
import com.quavivik.ralnotor.sale.R
import com.quavivik.ralnotor.sale.adapter.SalesProductAdapter
import com.quavivik.ralnotor.uikit.utils.DensityUtil

/**
 * 商品列表Dialog
 */
class SalesCourseDialog(private val mContext: Context, private val mMode: Int,
                        propsVoList: List<ProductInfoVo>?,
                        private var mIsPortrait: Boolean) : Dialog(mContext, R.style.live_dialog_cover_style) {
    private var mRootView: View? = null
    /**
     * Owned list handed to the adapter in config; refresh changes this same instance instead of
     * replacing it.
     */
    private val mProductInfoList = ArrayList<ProductInfoVo>()

    //竖屏高度写死，横屏高度按照屏幕高度计算，减去屏幕顶部距离
    private val mPortraitHeight = 338f
    private val mLandWidth = 340f
    private var mLandMarginBottom = 60f

    private var mRecyclerView: RecyclerView? = null
    private var mSalesProductAdapter: SalesProductAdapter? = null
    private var mViewHeader: View? = null
    private var mViewCourseSale: View? = null
    private var mSaleView: View? = null
    private var mTvCourse: TextView? = null
    /**
     * Holds the newest tip until the hide animation ends, so the text changes while the info view
     * is out of sight.
     */
    private var mLastTips: String? = null

    private var popShowAnimation: Animation? = null
    private var popDismissAnimation: Animation? = null

    // Must be initialized before the init block, which registers it on popDismissAnimation
    private val dismissAnimationListener = object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {
        }

        // Runs after the hide animation started by updateBuyInfoView, so the new text appears as
        // the view slides back in.
        override fun onAnimationEnd(animation: Animation?) {
            mTvCourse?.text = mLastTips
            mSaleView?.startAnimation(popShowAnimation)
        }

        override fun onAnimationStart(animation: Animation?) {
        }
    }

    init {
        // A null list leaves the dialog empty instead of failing.
        propsVoList?.let { mProductInfoList.addAll(it) }
        popShowAnimation = AnimationUtils.loadAnimation(context, R.anim.live_in_from_bottom)
        popDismissAnimation = AnimationUtils.loadAnimation(context, R.anim.live_out_to_top)
        popDismissAnimation?.setAnimationListener(dismissAnimationListener)
        initView()
    }

    private fun initView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.live_dialog_course_sales_list, null)
        // Android rejects window features requested after content is set, so this call must stay
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(mRootView!!)
        setCanceledOnTouchOutside(true)
        mViewCourseSale = mRootView?.findViewById(R.id.view_course_sale)
        mViewHeader = mRootView?.findViewById(R.id.view_header)
        mTvCourse = mRootView?.findViewById(R.id.tv_buy_info) as TextView
        mRecyclerView = mRootView?.findViewById(R.id.product_sales_list) as RecyclerView
        mSaleView = mRootView?.findViewById(R.id.view_sale_info)
        config()
    }

    private fun config() {
        // Multi-window is treated like portrait: a full-width panel anchored at the bottom.
        if (mIsPortrait || LargeWindowUtils.isInMultiWindowMode(mContext)) {
            //竖屏弹出
            window?.setGravity(Gravity.BOTTOM)
            window?.setWindowAnimations(R.style.cc_uikit_popup_window_from_bottom)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            val attributes = window?.attributes
            attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
            // With three or more items the height is fixed at 338dp and the list scrolls; with
            // zero to two items the panel wraps its content.
            if (mProductInfoList.size > 2) {
                attributes?.height = DensityUtil.dip2px(context, mPortraitHeight)
            } else {
                attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            window?.attributes = attributes

            val layoutManager = LinearLayoutManager(mContext)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            mRecyclerView?.layoutManager = layoutManager
            mViewCourseSale?.setBackgroundResource(R.drawable.live_sale_bg_fillet)

            if (TabletDeviceManager.getInstance().isTablet) {
                // On tablets in portrait the content panel has no gap above the bottom edge.
                var params = mViewCourseSale?.layoutParams as LinearLayout.LayoutParams
                params.bottomMargin = DensityUtil.dip2px(context, 0f)
            }
        } else {
            //横屏固定
            if (TabletDeviceManager.getInstance().isTablet) {
                window?.setGravity(Gravity.END or Gravity.BOTTOM)
            } else {
                window?.setGravity(Gravity.END or Gravity.TOP)
            }

            window?.setWindowAnimations(R.style.live_sale_popup_window_land)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            val attributes = window?.attributes
            attributes?.width = DensityUtil.getWindowHeight(context)
            if (TabletDeviceManager.getInstance().isTablet) {
                attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
            } else {
                // Mode 0 reserves 60dp, any other mode 100dp. For example, a window 1080px high at
                // density 3 gives 1080 minus 180, a 900px dialog in mode 0.
                val fixHeight = if (mMode == 0) {
                    60f
                } else {
                    100f
                }
                attributes?.height = DensityUtil.getWindowHeight(context) - DensityUtil.dip2px(context, fixHeight)
            }
            window?.attributes = attributes

            val layoutManager = LinearLayoutManager(mContext)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            mRecyclerView?.layoutManager = layoutManager
            mViewCourseSale?.setBackgroundResource(R.drawable.live_pop_goods)

            if (TabletDeviceManager.getInstance().isTablet) {
                var params = mViewCourseSale?.layoutParams as LinearLayout.LayoutParams
                // Tablets use the same 60dp or 100dp value as a bottom margin instead of
                // shortening the window.
                mLandMarginBottom = if (mMode == 0) 60f else 100f
                params.bottomMargin = DensityUtil.dip2px(context, mLandMarginBottom)
            }
        }

        // A new adapter is built on every config call, so reConfig also resets the list view. The
        // lambdas read the callback field when clicked, so a callback set after construction still
        // receives events.
        mSalesProductAdapter = SalesProductAdapter(mProductInfoList, mMode, mContext,
                { property ->
                    mCourseListDialogCallBack?.onItemClicked(property)
                }, { property ->
            mCourseListDialogCallBack?.onBuy(property)
        })
        mRecyclerView?.adapter = mSalesProductAdapter
    }


    fun updateBuyInfoView(tips: String?) {
        // Null or empty tips are ignored and leave the current text and animations untouched.
        if (tips != null && tips.isNotEmpty()) {
            mLastTips = tips
            mSaleView?.startAnimation(popDismissAnimation)
        }
    }

    /**
     * Clears first, so a null argument empties the list; the notify call only runs once the list
     * view exists.
     */
    fun refresh(propsVoList: List<ProductInfoVo>?) {
        mProductInfoList.clear()
        if (propsVoList != null) {
            mProductInfoList.addAll(propsVoList)
        }
        mRecyclerView?.let {
            mRecyclerView!!.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Reapplies all window sizing and gravity for the new orientation.
     */
    fun reConfig(isPortrait: Boolean) {
        this.mIsPortrait = isPortrait
        config()
    }

    /**
     * Receives the product from the adapter row that was tapped or bought.
     */
    interface CourseListDialogCallBack {
        /**
         * 商品item点击
         */
        fun onItemClicked(propsVo: ProductInfoVo)

        /**
         * 购买
         */
        fun onBuy(propsVo: ProductInfoVo)
    }


    /**
     * While this is null, item and buy clicks are dropped.
     */
    private var mCourseListDialogCallBack: CourseListDialogCallBack? = null
    fun setCourseListDialogCallBack(courseListDialogCallBack: CourseListDialogCallBack) {
        mCourseListDialogCallBack = courseListDialogCallBack
    }
}
