/*
 * Builds a bottom tab bar as a FrameLayout holding two layers: an indicator strip underneath and a
 * horizontal row of tab views on top, filled from CustomTabVo items by addCustomTabs. A tap on a
 * tab and a write to currentTab take the same path. Choosing a new tab runs onTabChanged, which
 * moves the selected flag, resizes and moves the indicator, and reports the change. Choosing the
 * tab that is already selected fires the repeat callback, and also the double-click callback when
 * a second tap follows within the window. mWaitDouble is the shared state for that window, and
 * delayed posts on mHandler reset it. The current position survives recreation through SavedState,
 * and the first currentTab write after a restore re-reports that tab.
 */
package com.quavivik.ralnotor.module.main.ui.weidget

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout

/**
 * @desc 自定义底部TabHost
 */
class CustomTabHost @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    /**
     * 引发Tab变换的动作， 都会去调用该函数
     * Tab对应的TAG值会作为参数回传
     */
    var mOnTabChangedCallback: ((tabPosition: Int, tabTag: String) -> Unit)? = null
    /**
     * 双击会走该函数
     */
    var mOnTabDoubleClickCallback: ((tabPosition: Int, tabTag: String?) -> Unit)? = null
    /**
     * 重新点击了， 也会走该函数
     */
    var mOnTabRepeatCallback: ((tabPosition: Int, tabTag: String?) -> Unit)? = null

    /**
     * The getter returns a tab position (mTabPosition), but the setter indexes mTabContainer
     * children, which include the spacer added after the second tab; an index that lands on the
     * spacer does nothing because it is not a CustomTabView, and an index out of range is ignored.
     */
    var currentTab: Int
        get() = mCurrentPosition
        set(currentPosition) {
            if (currentPosition in 0 until mTabContainer.childCount) {
                val childView = mTabContainer.getChildAt(currentPosition)
                if (childView is CustomTabView) {

                    // Set by onRestoreInstanceState; the first write after a restore reports the
                    // tab through onTabChanged even if it is already selected, then clears the
                    // flag so later writes use the repeat logic below.
                    if (mRestoreState) {
                        mRestoreState = false
                        val restoreView = childView
                        this.onTabChanged(restoreView.mTabPosition, restoreView.mTabTag ?: "")
                        return
                    }

                    val curChildView = childView

                    // The first repeat with mWaitDouble true opens a window by setting it false
                    // and posting a reset after DOUBLE_CLICK_TIME. A repeat that finds it false
                    // fires the double-click callback. Example: repeats at 0 ms and 200 ms give a
                    // double click; repeats at 0 ms and 400 ms do not, because the reset ran at
                    // 350 ms.
                    if (curChildView.isTabSelected) { // 重复点击
                        Log.d("CustomTabHost", "onTabChanged -> repeat choose position = " + curChildView.mTabPosition)
                        mOnTabRepeatCallback?.invoke(curChildView.mTabPosition, curChildView.mTabTag)
                        // 双击标记
                        if (mWaitDouble) {
                            mWaitDouble = false
                            mHandler.postDelayed({
                                if (!mWaitDouble) {
                                    mWaitDouble = true
                                }
                            }, DOUBLE_CLICK_TIME)
                        } else { // 双击
                            mWaitDouble = true
                            Log.d("CustomTabHost", "onTabChanged -> double choose position = " + curChildView.mTabPosition)
                            mOnTabDoubleClickCallback?.invoke(curChildView.mTabPosition, curChildView.mTabTag)
                        }
                        return
                    }

                    // Switching tabs also opens the double-click window, so tapping the newly
                    // selected tab again within 350 ms counts as a double click.
                    this.onTabChanged(curChildView.mTabPosition, curChildView.mTabTag ?: "")
                    // 双击标记
                    mWaitDouble = true
                    mWaitDouble = false
                    mHandler.postDelayed({
                        if (!mWaitDouble) {
                            mWaitDouble = true
                        }
                    }, DOUBLE_CLICK_TIME)
                }
            }
        }

    /**
     * Holds a CustomTabVo mTabPosition value, not a child index, and is what SavedState persists.
     */
    private var mCurrentPosition = 0
    private var mRestoreState = false
    /**
     * True when the latest target was position 0; in that case the change callback waits for the
     * indicator's animation-end callback.
     */
    private var mTargetMessageFragment = false

    /**
     * 双击间隔时间
     */
    private val DOUBLE_CLICK_TIME = 350L //毫秒
    /**
     * True means no double-click window is open; a repeat tap that finds it false is treated as
     * the second tap.
     */
    private var mWaitDouble = true

    /**
     * 判断Tab是否占满整个屏幕
     */
    private var mTabShouldExpand = false

    /**
     * 判断Tab是否显示
     */
    private var mTabShouldShow = false
    /**
     * 分割线是否占满整个屏幕
     */
    private var mIndicatorShouldExpand = false
    /**
     * 分割线左右Padding
     */
    private var mIndicatorPaddingWidth = 0

    /**
     * 分割线资源ID
     */
    private var mIndicatorResourceId = 0

    /**
     * 分割线动画时间
     */
    private var mIndicatorAnimatorTime: Long = 0

    private val mDefaultTabLayoutParam: LinearLayout.LayoutParams
    /**
     * Width 0 with weight 1; against the weightSum of 5 set on mTabContainer, each tab or spacer
     * gets one fifth of the row, so four tabs plus the spacer fill it exactly.
     */
    private val mExpandTabLayoutParam: LinearLayout.LayoutParams

    /**
     * The 23dp offset given to the indicator before any tab has been laid out.
     */
    private val mDefaultIndicatorMarginLeft: Float

    private val mIndicatorContainer: LinearLayout
    private val mIndicatorView: CustomTabIndicatorView

    private val mTabContainer: LinearLayout

    private val mHandler: Handler

    init {
        // 4dp in pixels, used as the indicator padding when the attribute is absent.
        val defaultPaddingSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics).toInt()
        val bundle = context.obtainStyledAttributes(attrs, com.quavivik.ralnotor.R.styleable.CustomTabHost)
        mTabShouldExpand = bundle.getBoolean(7, false)
        mTabShouldShow = bundle.getBoolean(5, true)
        mIndicatorShouldExpand = bundle.getBoolean(6, false)
        mIndicatorPaddingWidth = bundle.getDimensionPixelOffset(3, defaultPaddingSize)
        mIndicatorResourceId = bundle.getResourceId(4, com.quavivik.ralnotor.R.drawable.cc_tab_icon_indicator)
        mIndicatorAnimatorTime = bundle.getInt(0, 100).toLong()
        bundle.recycle()

        mDefaultTabLayoutParam = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        mExpandTabLayoutParam = LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
        mDefaultIndicatorMarginLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23f, resources.displayMetrics)

        // FrameLayout skips onDraw by default; clearing this flag lets this view draw.
        this.setWillNotDraw(false)

        // 分割线
        mIndicatorContainer = LinearLayout(context)
        mIndicatorContainer.orientation = LinearLayout.HORIZONTAL
        mIndicatorContainer.layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        mIndicatorView = CustomTabIndicatorView(context)
        mIndicatorView.layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        mIndicatorView.setIndicatorWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46f, resources.displayMetrics))
        mIndicatorView.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics))
        mIndicatorView.setIndicatorTop(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f, resources.displayMetrics))
        mIndicatorView.setCurrentPosition(0f, mDefaultIndicatorMarginLeft)
        mIndicatorContainer.addView(mIndicatorView)

        // Added before mTabContainer so the indicator is drawn beneath the tabs.
        this.addView(mIndicatorContainer)

        // 设置分割线显示
        mIndicatorContainer.visibility = if (mTabShouldShow) View.VISIBLE else View.GONE

        mTabContainer = LinearLayout(context)
        mTabContainer.orientation = LinearLayout.HORIZONTAL
        mTabContainer.layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        mTabContainer.weightSum = 5f
        this.addView(mTabContainer)

        // The no-argument Handler binds to the Looper of the thread that builds the view.
        mHandler = Handler()
    }

    /**
     * Appends to the existing children without clearing them. mCurrentPosition takes the
     * mTabPosition of the last item flagged mSelected, and stays unchanged if no item is flagged.
     */
    fun addCustomTabs(customTabs: List<CustomTabVo>) {
        customTabs.forEachIndexed { index, item ->
            if (item.mSelected) {
                mCurrentPosition = item.mTabPosition
            }
            // 添加TAB
            val customTabView = CustomTabView(context)
            customTabView.setupView(item)

            // Applies the same repeat, double-click and switch rules as the currentTab setter,
            // using the item captured for this view.
            customTabView.setOnClickListener {
                if (customTabView.isTabSelected) { // 重复点击
                    Log.e("CustomTabHost", "onTabChanged -> repeat choose position = " + item.mTabPosition)
                    mOnTabRepeatCallback?.invoke(item.mTabPosition, item.mTabTag)
                    // 双击标记
                    if (mWaitDouble) {
                        mWaitDouble = false
                        mHandler.postDelayed({
                            if (!mWaitDouble) {
                                mWaitDouble = true
                            }
                        }, DOUBLE_CLICK_TIME)
                    } else { // 双击
                        mWaitDouble = true
                        Log.e("CustomTabHost", "onTabChanged -> double choose position = " + item.mTabPosition)
                        mOnTabDoubleClickCallback?.invoke(item.mTabPosition, item.mTabTag)
                    }
                    return@setOnClickListener
                }


                val lastIndexOf = item.mTabPosition
                val tabTag = item.mTabTag

                this@CustomTabHost.onTabChanged(lastIndexOf, tabTag ?: "")
                // 双击标记
                mWaitDouble = true
                mWaitDouble = false
                mHandler.postDelayed({
                    if (!mWaitDouble) {
                        mWaitDouble = true
                    }
                }, DOUBLE_CLICK_TIME)
            }

            // One shared LayoutParams instance is assigned to every tab and to the spacer.
            customTabView.layoutParams = mExpandTabLayoutParam

            customTabView.id = item.mIndicatorResId
            mTabContainer.addView(customTabView)

            // 中间一空白页
            if (index == 1) {
                // Added right after the second item, so four items give tab, tab, gap, tab, tab.
                // With fewer than two items, no gap is added.
                val spaceView = View(context)
                spaceView.layoutParams = mExpandTabLayoutParam
                spaceView.isClickable = false
                spaceView.isFocusable = false
                spaceView.id = com.quavivik.ralnotor.R.id.ct_tab_space
                mTabContainer.addView(spaceView)
            }
        }

        this.postInvalidate()

        // Child left and right are still zero before layout, so the indicator is placed on the
        // first global layout. The listener removes itself so it runs only once.
        mTabContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mTabContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                updateIndicatorPosition(mCurrentPosition)
            }
        })
    }

    /**
     * Updates the first CustomTabView whose mTabPosition matches; if none matches, nothing
     * changes.
     */
    fun updateTabByPosition(customTabVo: CustomTabVo?, position: Int) {
        if (mTabContainer.childCount > 0) {
            for (i in 0..mTabContainer.childCount) {
                val childView = mTabContainer.getChildAt(i)
                if (childView is CustomTabView) {
                    val cell = childView
                    if (cell.mTabPosition == position) {
                        cell.updateView(customTabVo)
                        return
                    }
                }
            }
        }
    }

    fun updateTabByTag(customTabVo: CustomTabVo?, tag: String?) {
        // A null or empty tag updates nothing; otherwise the first tab whose mTabTag equals it is
        // updated.
        if (!TextUtils.isEmpty(tag) && mTabContainer.childCount > 0) {
            for (i in 0..mTabContainer.childCount) {
                val childView = mTabContainer.getChildAt(i)
                if (childView is CustomTabView) {
                    val cell = childView
                    if (tag.equals(cell.mTabTag)) {
                        cell.updateView(customTabVo)
                        return
                    }
                }
            }
        }
    }

    /**
     * Colors both the tabs and the spacer, and stops at the first missing child.
     */
    fun updateTabBackgroundColor(color: Int) {
        if (mTabContainer.childCount > 0) {
            var i = 0
            while (i <= mTabContainer.childCount) {
                val childView = mTabContainer.getChildAt(i) ?: return
                when {
                    childView is CustomTabView -> childView.updateBackgroundColor(color)
                    childView.id == com.quavivik.ralnotor.R.id.ct_tab_space -> childView.setBackgroundColor(color)
                }
                i++
            }
        }
    }

    /**
     * Finds the target and the previously selected tab in one pass, then moves the indicator from
     * the old left edge to the new one. If nothing was selected before, the move starts from 0.
     */
    private fun onTabChanged(targetTabPosition: Int, targetTabTag: String) {
        var currentPosition = 0f
        var selectedCell: CustomTabView? = null
        var unselectedCell: CustomTabView? = null
        var lastPosition = 0f
        var indicatorWidth = 0f

        if (mTabContainer.childCount > 0) {
            for (i in 0..mTabContainer.childCount) {
                val childView = mTabContainer.getChildAt(i)
                if (childView is CustomTabView) {
                    val cell = childView
                    if (cell.mTabPosition == targetTabPosition) { // 选中
                        selectedCell = cell
                        // The target's edge is shifted left by a third of the padding, using
                        // integer division: a padding of 12 px gives 4 px.
                        currentPosition = getChildViewLeftPosition(cell) - (mIndicatorPaddingWidth / 3)

                        cell.customTabVo?.mSelected = true
                        // The width is the text width plus padding on both sides: text 60 px with
                        // padding 12 px gives 84 px.
                        indicatorWidth = cell.mMeasureTextWidth + (mIndicatorPaddingWidth * 2f)
                    } else if (cell.isTabSelected) { // 原来选中
                        unselectedCell = cell
                        lastPosition = getChildViewLeftPosition(cell)

                        cell.customTabVo?.mSelected = false
                    }
                }
            }
        }

        // Keeps the previous width when the target was not found or its text has no width.
        if (indicatorWidth > 0) {
            mIndicatorView.setIndicatorWidth(indicatorWidth)
        }

        mIndicatorView.scrollToPosition(lastPosition, currentPosition)

        selectedCell?.updateTabStyle(selectedCell.customTabVo)
        unselectedCell?.updateTabStyle(unselectedCell.customTabVo)

        this.mCurrentPosition = targetTabPosition
        this.mTargetMessageFragment = targetTabPosition == 0

        // For position 0, the report is deferred to the end of the indicator animation; every
        // other position is reported at once.
        if (!this.mTargetMessageFragment) {
            this.mOnTabChangedCallback?.invoke(targetTabPosition, targetTabTag)
        }

        // Replaced on every change, so only the latest handler runs. It reads
        // mTargetMessageFragment when it fires, so a switch to a non-zero tab before the animation
        // ends cancels the deferred report.
        mIndicatorView.mAnimatorEndCallback = {
            // 进入消息页， 动画结束后触发
            if (this.mTargetMessageFragment) {
                this.mOnTabChangedCallback?.invoke(0, targetTabTag)
            }
        }
    }

    private fun updateIndicatorPosition(currentPosition: Int) {
        // Posted so that it runs after the current layout pass. It places the indicator directly
        // with setCurrentPosition instead of scrolling, then requests layout.
        mHandler.post {
            for (i in 0 until mTabContainer.childCount) {
                val selectedView = mTabContainer.getChildAt(i)
                if (selectedView is CustomTabView && selectedView.mTabPosition == currentPosition) {
                    val cell = selectedView

                    mIndicatorView.setIndicatorWidth(cell.mMeasureTextWidth + (mIndicatorPaddingWidth * 2f))
                    mIndicatorView.setCurrentPosition(mDefaultIndicatorMarginLeft, getChildViewLeftPosition(cell))

                    this@CustomTabHost.requestLayout()
                }
            }
        }
    }

    /**
     * Tab bounds can change with the configuration, so the indicator is placed again for the
     * current tab.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        this.updateIndicatorPosition(this.mCurrentPosition)
    }

    /**
     * @return TAB左边X坐标
     */
    private fun getChildViewLeftPosition(childView: CustomTabView): Float {
        // Starts from the tab's centre, subtracts half the text width, then subtracts the padding:
        // left 100, right 300 and text 60 give (400 − 60) / 2 − 12 = 158.
        return ((childView.left + childView.right - childView.mMeasureTextWidth) / 2 - mIndicatorPaddingWidth).toFloat()
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Expects the SavedState produced by onSaveInstanceState. The superclass gets its own
        // wrapped state back before the position is read.
        val savedState = state as SavedState
        super.onRestoreInstanceState(savedState.superState)

        mCurrentPosition = savedState.currentPosition
        Log.e("CustomTabHost", "onRestoreInstanceState -> currentPosition = $mCurrentPosition")
        updateIndicatorPosition(mCurrentPosition)

        // Consumed by the next currentTab write, which then reports the restored tab instead of
        // treating it as a repeat.
        mRestoreState = true
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        if (superState != null) {
            val state = SavedState(superState)
            state.currentPosition = mCurrentPosition
            Log.e("CustomTabHost", "onSaveInstanceState   -> currentPosition = $mCurrentPosition")
            return state
        }
        // Without a superclass state, the position is not saved.
        return View.BaseSavedState.EMPTY_STATE
    }

    /**
     * Writes the superclass fields first and then the position; the parcel constructor reads them
     * back in the same order.
     */
    private class SavedState : View.BaseSavedState {
        internal var currentPosition: Int = 0

        constructor(superState: Parcelable) : super(superState)

        private constructor(parcel: Parcel) : super(parcel) {
            currentPosition = parcel.readInt()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeInt(currentPosition)
        }

        /**
         * Parcelable needs a static CREATOR so the framework can rebuild SavedState from a Parcel.
         */
        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
