/*
 * Shows a full-screen guide overlay: a pager of guide pages inflated into this FrameLayout, which
 * swiping cannot move. Only the button on each page moves the guide on, and the last page's button
 * calls the finish listener. Pages are built only when guideVersion is 0. Any other value leaves
 * the pager empty. The list of pages is shared by the adapter and the button handlers, so its
 * order is the page order. The listener should be set before the user reaches the last page, or
 * finishing does nothing.
 */
package com.quavivik.ralnotor.module.main.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter
import com.quavivik.ralnotor.widget.NoScrollableViewPager

class MainGuideView @JvmOverloads constructor(
    context: Context,
    var guideVersion: Int = 0,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var mAdapter: GuidePagerAdapter
    private lateinit var mPager: NoScrollableViewPager
    private lateinit var mRootView: ViewGroup
    /**
     * Holds the pages in display order. The adapter keeps this same list, and the button handlers
     * use its size to tell when the last page is reached.
     */
    private lateinit var mViewList: ArrayList<View>

    /**
     * Stays null until setFinishListener is called. While null, finishing the guide has no effect.
     */
    private var mListener: MainGuideListener? = null

    /**
     * The constructor property guideVersion is assigned before this block runs, so initView sees
     * the version that was passed in.
     */
    init {
        initView()
    }

    private fun initView() {
        // Because this view is given as the root, inflate returns this FrameLayout itself, so the
        // layout params below apply to this view.
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_leading, this) as ViewGroup
        mRootView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mPager = mRootView.findViewById<View>(R.id.pager) as NoScrollableViewPager
        // With scrolling off, a page's button is the only way to change the current page.
        mPager.setScrollEnable(false)
        mViewList = ArrayList()
        // Only version 0 gets pages. For any other version the list stays empty and the pager
        // shows nothing.
        if (guideVersion == 0) {
            val viewFirst = initSinglePage(
                context.resources.getString(R.string.lead_head1),
                context.resources.getString(R.string.lead_sub_head1),
                R.drawable.lead_timetable, context.resources.getString(R.string.fission_step_1_right)
            )

            val viewSecond = initSinglePage(
                context.resources.getString(R.string.lead_head2),
                context.resources.getString(R.string.lead_sub_head2),
                R.drawable.lead_contact, context.resources.getString(R.string.timetable_ok)
            )

            mViewList.add(viewFirst)
            mViewList.add(viewSecond)
        }
        mAdapter = GuidePagerAdapter(mViewList)
        mPager.adapter = mAdapter
        // Returning true consumes every touch that reaches the root, so views behind the overlay
        // get none while it is shown.
        mRootView.setOnTouchListener { _, _ ->
            // 拦截所有触摸事件
            true
        }
    }


    private fun initPage(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.view_upgrade_layout, null)
        view.setBackgroundResource(R.drawable.bg_leading)
        val closeBtn = view.findViewById<ImageView>(R.id.close)
        closeBtn.visibility = View.GONE
        val knowBtn = view.findViewById<TextView>(R.id.btn_know)
        knowBtn.setOnClickListener {
            dismiss()
            val routerService = BridgeServiceManager.getInstance()
                .getService(CCGroupZoneRouter::class.java)
            routerService.gotoDetailActivity(context, "430029987064637", -1)
        }
        return view
    }


    /**
     * Builds one page from the given texts and icon. Its button moves to the next page, or
     * finishes the guide on the last page.
     */
    private fun initSinglePage(contentTitle: String, contentSubTitle: String, iconResId: Int, btnTxt: String): View {
        val view = LayoutInflater.from(context).inflate(R.layout.view_lead_cell, null)
        val title = view.findViewById<TextView>(R.id.title)
        val subTitle = view.findViewById<TextView>(R.id.subTitle)
        val icon = view.findViewById<ImageView>(R.id.icon)
        val btn = view.findViewById<TextView>(R.id.btn_know)
        title.text = contentTitle
        subTitle.text = contentSubTitle
        icon.setBackgroundResource(iconResId)
        btn.text = btnTxt
        btn.setOnClickListener {
            // For example, with 2 pages a click on page 0 moves to page 1. On page 1, 1 < 1 is
            // false, so the guide finishes.
            if (mPager.currentItem < mViewList.size - 1) {
                mPager.currentItem = mPager.currentItem + 1
                when (mPager.currentItem) {

                }
            } else {
                dismiss()
            }
        }
        return view
    }

    fun setFinishListener(listener: MainGuideListener?) {
        mListener = listener
    }

    /**
     * 结束引导页
     */
    private fun dismiss(){
        // This only notifies the listener and does not hide or remove the view, so the listener
        // has to do that.
        mListener?.onGuideFinish()
    }

    /**
     * Serves views created up front. instantiateItem attaches the stored view and returns it as
     * the key, which is why isViewFromObject compares by equality, and destroyItem removes the
     * view by position.
     */
    class GuidePagerAdapter(private val mViews: ArrayList<View>) : androidx.viewpager.widget.PagerAdapter() {

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return mViews.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = mViews[position]
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(mViews[position])
        }

    }

    interface MainGuideListener {
        fun onGuideFinish()
    }
}
