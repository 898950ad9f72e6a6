/*
 * Shows a looping, auto-advancing image banner inside a Tangram cell, sized to the current window
 * width, with a row of indicator dots along its bottom edge. Construction inflates the layout,
 * adds the indicator and fixes the pager size. postBindView then filters the cell's items by
 * platformType, installs the adapter, builds the dots, starts the timer and restores the saved
 * page. Each timer callback advances the pager one page, and onPageSelected moves the highlighted
 * dot and stores the page in the cell's extras. The timer is paused and resumed around touches,
 * attach and detach, visibility changes and screen broadcasts; the receiver is registered on bind
 * and unregistered on unbind.
 */
package com.quavivik.ralnotor.discover.core.findclass.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.quavivik.ralnotor.common.tablet.LargeWindowUtils
import com.quavivik.ralnotor.common.tablet.WindowBreakPointType
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.quavivik.ralnotor.discover.core.ancient.service.SchemeHelper
import com.quavivik.imagerequest.utils.ScreenUtils
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.tmall.ultraviewpager.TimerHandler
import com.tmall.ultraviewpager.UltraViewPagerAdapter
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle
import com.tmall.wireless.tangram.view.BannerViewPager

import org.json.JSONArray
import org.json.JSONException

/**
 * Implements the page-change, timer and Tangram lifecycle callbacks itself, so the pager, the
 * timer and the Tangram engine all call back into this one view.
 */
class ExtensionPagerItemLeft @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener, TimerHandler.TimerHandlerListener,
    ITangramViewLifeCycle{
    /**
     * Last selected pager position. onPageSelected writes it and postBindView restores it from the
     * cell, so a rebound cell reopens on the same page.
     */
    private var currentItemPos: Int = 0
    /**
     * Key under which the selected page is saved into the cell's extras and read back on bind.
     */
    private val CURRENT_POS = "__current_pos__"
    /**
     * Auto-scroll period in milliseconds (3000), passed to setAutoScroll on every bind.
     */
    private val AUTO_SCROLL_TIME = 3 * 1000

    private lateinit var mViewPager: BannerViewPager;
    private var mCell: BaseCell<*>? = null
    private lateinit var mPagerIndicator: PagerIndicator;
    private lateinit var mScreenBroadcastReceiver:ScreenBroadcastReceiver;
    /**
     * Null means auto-scroll is off, and startTimer and stopTimer do nothing until setAutoScroll
     * creates a timer.
     */
    private var timer: TimerHandler? = null
    private var direction = 0

    /**
     * Raw screen coordinates of the last ACTION_DOWN, used as the origin for measuring drag
     * direction in onInterceptTouchEvent.
     */
    private var xDown: Float = 0.toFloat()
    private var yDown: Float = 0.toFloat()
    /**
     * True for medium and expanded breakpoints. It is chosen once in init and decides both the
     * pager size and which platformType items are shown.
     */
    private var isExpanded: Boolean = false

    /**
     * Holds the screen on, screen off and user-present actions; it is filled in init and used each
     * time postBindView registers the receiver.
     */
    private val filter = IntentFilter()

    init {
        inflate(context, R.layout.discover_item_banner_pager_left, this)
        mViewPager = findViewById<View>(R.id.bannerViewPager) as BannerViewPager;

        mPagerIndicator = PagerIndicator(context);
        this.addView(mPagerIndicator);
        val params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        mPagerIndicator.setLayoutParams(params)

        mScreenBroadcastReceiver = ScreenBroadcastReceiver(this);
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_USER_PRESENT)
        //窗口实际尺寸
        val windowSizeVo =
            LargeWindowUtils.getWindowRealSize(context)
        //窗口断点类型
        val breakPointType =
            WindowBreakPointType.getWindowBreakPointType(windowSizeVo.screenWidthDp)
        isExpanded =
            (breakPointType == WindowBreakPointType.WINDOW_MEDIUM || breakPointType == WindowBreakPointType.WINDOW_EXPANDED)
        val viewPagerLayoutParams = mViewPager.getLayoutParams()
        val screenSize = ScreenUtils.getScreenSize(context)
        // The pager takes 49% (expanded) or 39% (compact) of the screen width minus a 37dp margin.
        // For example, on a 1080px screen where 37dp is 111px, compact gives (1080-111)*0.39 =
        // 377.91, truncated to 377px.
        val viewPagerW = (if (isExpanded) (screenSize.x - ScreenUtils.dp2px(context, 37F)) * 0.49f else (screenSize.x - ScreenUtils.dp2px(context, 37F)) * 0.39f).toInt()
        viewPagerLayoutParams.width = viewPagerW
        // Expanded windows use a fixed 200dp height, while compact ones keep a 1.37 ratio, so a
        // 377px-wide pager becomes 516px tall.
        viewPagerLayoutParams.height =
            if (isExpanded) ScreenUtils.dp2px(context, 200F) else (viewPagerW * 1.37f).toInt()
        mViewPager.setLayoutParams(viewPagerLayoutParams)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun cellInited(cell: BaseCell<*>?) {
        mCell = cell;
    }

    /**
     * Returns at once for a null cell. Otherwise every bind rebuilds the adapter, the indicator
     * dots and the timer from the cell's items array.
     */
    override fun postBindView(cell: BaseCell<*>?) {
        if (cell == null) {
            return
        }
        context.registerReceiver(mScreenBroadcastReceiver, filter);
        val imageArr = JSONArray()
        val items = cell.optJsonArrayParam("items")
        val size = items.length()
        for (i in 0 until size) {
            val itemJsonObject = items.getJSONObject(i)
            val platformType = itemJsonObject.optInt("platformType")
            // Items with platformType 2 are kept only in expanded windows and type 1 only in
            // compact ones. Any other value is dropped, so the pager can end up with no pages.
            if ((isExpanded && platformType == 2) || (!isExpanded && platformType == 1)) {
                imageArr.put(itemJsonObject)
            }
        }
        // The indicator counts its dots from the UltraViewPagerAdapter wrapper, so the adapter
        // must be set before createImgindicator runs.
        mViewPager.adapter = UltraViewPagerAdapter(ExtensionPagerAdapter(context, imageArr));
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setEnableLoop(true);
        mPagerIndicator.createImgindicator();
        // Stops and drops any previous timer before a new 3000 ms one is created, so repeated
        // binds never leave two timers running.
        disableAutoScroll()
        setAutoScroll(AUTO_SCROLL_TIME, SparseIntArray())
        // Reads back the position saved by onPageSelected under CURRENT_POS, so scrolling the cell
        // away and back keeps its page.
        currentItemPos = cell.optIntParam(CURRENT_POS)
        LogUtils.d("ExtensionPagerItemLeft", "currentItemPos " + mCell?.id + " = " + currentItemPos)
        this.mViewPager.setCurrentItem(currentItemPos)
    }

    /**
     * Pairs with the registerReceiver call in postBindView.
     */
    override fun postUnBindView(cell: BaseCell<*>?) {
        context.unregisterReceiver(mScreenBroadcastReceiver)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }
    /**
     * Takes the pager's own current item rather than the position argument, then saves it into the
     * cell's extras for postBindView to restore. If put throws a JSONException, it is ignored and
     * the position is simply not saved.
     */
    override fun onPageSelected(position: Int) {
        currentItemPos = this.mViewPager.getCurrentItem();
        mPagerIndicator.setCurrItem(currentItemPos)
        if (mCell?.extras != null) {
            try {
                mCell!!.extras.put(CURRENT_POS, currentItemPos);
            } catch (e: JSONException) {
            }
        }
    }

    /**
     * Stops auto-scroll when a finger goes down and restarts it on up or cancel, so a timed page
     * change never fights a drag. The event is always passed on.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (timer != null) {
            val action = ev.action
            if (action == MotionEvent.ACTION_DOWN) {
                stopTimer()
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                startTimer()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Never intercepts (it always returns false). On a move, it only tells the parent not to
     * intercept when the drag is at least as horizontal as it is vertical. For example, dx 30 and
     * dy 10 keep the swipe in the pager, while dx 5 and dy 40 let the parent scroll.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val action = ev.action
        val x = ev.rawX
        val y = ev.rawY
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                xDown = x;
                yDown = y;
            }
            MotionEvent.ACTION_MOVE -> {
                val offsetX = (x - xDown).toInt();
                val offsetY = (y - yDown).toInt();
                direction = -offsetX;
                if (Math.abs(offsetX) >= Math.abs(offsetY)) {
                    parent.requestDisallowInterceptTouchEvent(true);
                } else {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
            }
            MotionEvent.ACTION_UP -> direction = 1
        }
        return false
    }

    override fun getNextItem(): Int {
       return mViewPager.getNextItem()
    }

    /**
     * Invoked by the TimerHandler once per period while it is running.
     */
    override fun callBack() {
        scrollNextPage()
    }
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startTimer()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopTimer()
    }

    /**
     * Auto-scroll runs only while the view is visible.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            startTimer()
        } else {
            stopTimer()
        }
    }
    /**
     * A zero interval leaves auto-scroll untouched. Otherwise any existing timer is discarded, and
     * a new one is built with the special intervals from intervalArray and started at once.
     */
    private fun setAutoScroll(intervalInMillis: Int, intervalArray: SparseIntArray) {
        if (intervalInMillis == 0) {
            return
        }
        if (timer != null) {
            disableAutoScroll()
        }
        timer = TimerHandler(this, intervalInMillis.toLong())
        timer!!.setSpecialInterval(intervalArray)
        startTimer()
    }

    private fun disableAutoScroll() {
        stopTimer()
        timer = null
    }

    /**
     * Acts only on an existing, stopped timer. It re-attaches this view as listener, clears
     * pending messages so no stale tick fires, ticks with 0 and then marks the timer running.
     * Calls made while it is already running do nothing.
     */
    private fun startTimer() {
        if (timer != null && timer!!.isStopped) {
            timer!!.setListener(this)
            timer!!.removeCallbacksAndMessages(null)
            timer!!.tick(0)
            timer!!.setStopped(false)
        }
    }

    /**
     * Clears pending messages and detaches the listener before marking the timer stopped, so no
     * queued tick reaches callBack afterwards.
     */
    private fun stopTimer() {
        if (timer != null&& !timer!!.isStopped) {
            timer!!.removeCallbacksAndMessages(null)
            timer!!.setListener(null)
            timer!!.setStopped(true)

        }
    }


    /**
     * Advances the looping (fake) item by one with animation, and jumps back to 0 from the last
     * adapter index. Returns true only for the plain one-step advance, and false when it wraps or
     * when the adapter is missing or empty.
     */
    private fun scrollNextPage(): Boolean {
        var handle: Boolean = false
        direction = 1;
        val adapter = mViewPager.adapter
        if (adapter != null && adapter.count > 0) {
            val currentItem = mViewPager.currentItemFake;
            if (currentItem < adapter.count - 1) {
                handle = true;
                mViewPager.setCurrentItemFake(currentItem + 1, true);
            } else {
                // wrap around to the first page
                mViewPager.setCurrentItemFake(0, true);
            }
        }
        return handle;
    }


    /**
     * A row of dots centred horizontally with 10dp of bottom padding. The selected dot is 10dp
     * wide and the others 5dp, all 5dp tall with a 5dp right margin.
     */
    internal inner class PagerIndicator(context: Context) : LinearLayout(context) {
        private val mImageViews = ArrayList<ImageView>()
        private var dp5: Int = 0
        private var dp10: Int = 0

        init {
            this.gravity = Gravity.CENTER_HORIZONTAL

            dp5 = dip2px(context, 5f)
            dp10 = dip2px(context, 10f)
            this.setPadding(0, 0, 0, dp10)
        }

        /**
         * Rebuilds the dots from scratch, one per page of the wrapper adapter, with the first one
         * selected. Returns early if no adapter is set yet.
         */
        fun createImgindicator() {
            if (mViewPager.wrapperAdapter == null) return
            mImageViews.clear()
            this.removeAllViews()
            val count = mViewPager.wrapperAdapter.count
            for (i in 0 until count) {
                val imageView = ImageView(context)
                val params = LinearLayout.LayoutParams(if (i == 0)  dp10 else dp5, dp5)
                params.setMargins(0, 0, dp5, 0)
                imageView.layoutParams = params
                if (i == 0){
                    imageView.setImageResource(R.drawable.discover_extension_select_true)
                }else{
                    imageView.setImageResource(R.drawable.discover_extension_select_false)
                }
                mImageViews.add(imageView)
                this.addView(imageView)
            }
        }

        /**
         * Resets every dot to the unselected image and size, then widens and highlights the one at
         * index, which must be within the dot count.
         */
        fun setCurrItem(index: Int) {
            var i = 0
            val len = mImageViews.size
            while (i < len) {
                mImageViews[i].setImageResource(R.drawable.discover_extension_select_false)
                var params = LinearLayout.LayoutParams(dp5, dp5)
                params.setMargins(0, 0, dp5, 0)
                mImageViews[i].layoutParams = params

                i++
            }
            var params = LinearLayout.LayoutParams(dp10, dp5)
            params.setMargins(0, 0, dp5, 0)
            mImageViews[index].layoutParams = params
            mImageViews[index].setImageResource(R.drawable.discover_extension_select_true)
        }
    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel. For example, 5dp at density 2.75 gives
     * 13.75 + 0.5 = 14.25, which truncates to 14.
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
    /**
     * Page adapter backed directly by the filtered JSON items, where each page is a single
     * ImageView.
     */
    class ExtensionPagerAdapter(
        val  context: Context,
        val  jsonArray: JSONArray?
    ) : PagerAdapter() {

        override fun getCount(): Int {
            // A null array gives zero pages.
            return jsonArray?.length() ?: 0
        }

        /**
         * instantiateItem returns the ImageView itself as the page key, so comparing identity is
         * enough.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        /**
         * Loads picUrl as a rounded image, and sets a click handler that first reports the click
         * to BICenter and then passes the item's JSON to SchemeHelper.firCellItemClick.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            val picUrl = jsonArray?.getJSONObject(position)?.optString("picUrl")

            imageView.displayRoundImage(picUrl)
            container.addView(imageView)
            imageView.setOnClickListener {
                val pageId = jsonArray?.getJSONObject(position)?.optString("interestPageId")
                // Reported banner positions are 1-based, so page 0 is sent as "1".
                val bannerPosition = (position+1).toString()
                val linkUrl = jsonArray?.getJSONObject(position)?.optString("linkUrl")

                BICenter.interestPagePromotionAreaBannerClick(context, pageId, bannerPosition, linkUrl)

                SchemeHelper.firCellItemClick(null,jsonArray?.getJSONObject(position),context)
            }
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    /**
     * Sends screen-on and user-present broadcasts to startTimer and screen-off to stopTimer, so
     * auto-scroll pauses while the screen is off.
     */
    private class ScreenBroadcastReceiver(private val mExtensionPagerItemLeft : ExtensionPagerItemLeft): BroadcastReceiver(){
        private var action : String? = null;
        override fun onReceive(context: Context, intent: Intent) {
            action = intent.action;
            if(Intent.ACTION_SCREEN_ON == action){
                mExtensionPagerItemLeft.startTimer();
            }else if (Intent.ACTION_SCREEN_OFF == action) {
                mExtensionPagerItemLeft.stopTimer()
            } else if (Intent.ACTION_USER_PRESENT == action) {
                mExtensionPagerItemLeft.startTimer()
            }
        }
    }

}
