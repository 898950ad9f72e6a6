/*
 * Shows a Tangram card as a header above a horizontally scrolling RecyclerView, with an optional
 * indicator bar that moves as the list scrolls. cellInited stores the cell, postBindView wires the
 * header, list size, adapter, indicator and scroll listener and restores the last scroll position,
 * and postUnBindView undoes that and clears the cell. The scroll offset is kept on the cell as
 * scrollDistance, so it survives view reuse. Touch handling never consumes events; it only tells
 * the parent whether it may intercept.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.LinearLayout
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.trend.card.WithHeaderLinearScrollCell
import com.tmall.wireless.tangram.dataparser.concrete.Style
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

/**
 * Tangram LinearScrollView
 *
 */
class WithHeaderLinearScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {

    private var recyclerView: RecyclerView
    private var indicator: View
    private var indicatorContainer: View
    private var headerView:HeaderView
    private var lSCell: WithHeaderLinearScrollCell? = null

    private var xDown = 0f
    private var yDown = 0f
    /**
     * Scrollable width in pixels: the summed item widths and margins minus the screen width. It is
     * built with += in postBindView, so it depends on postUnBindView resetting it to 0.
     */
    private var totalDistance = 0f
    /**
     * Farthest the indicator may move, 34dp in pixels.
     */
    private var totalDistanceOfIndicator = 0f
    private var touchSlop: Int = 0
    private var enableOverScrollPull = false

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (lSCell == null) {
                return
            }

            // Adds each scroll step to the cell, so postBindView can restore the position after
            // the view is reused.
            lSCell!!.scrollDistance += dx
            if (lSCell?.hasIndicator!! && totalDistance > 0) {
                // Maps scroll progress onto the indicator's travel, rounded and clamped. Example:
                // scrollDistance 500, totalDistance 1000 and travel 100 give 50.5, which becomes
                // 50.
                indicator.translationX =
                        Math.max(0f, Math.min((lSCell?.scrollDistance!! * totalDistanceOfIndicator / totalDistance + 0.5).toInt().toFloat(), totalDistanceOfIndicator))
            }
        }
    }

    init {
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = VERTICAL
        // The layout must be inflated before the findViewById lookups below.
        View.inflate(context, R.layout.discover_with_header_linear_scroll_view, this)
        recyclerView = findViewById(R.id.tangram_linearscrollview_container) as RecyclerView
        indicator = findViewById(R.id.tangram_linearscrollview_indicator) as View
        indicatorContainer = findViewById(R.id.tangram_linearscrollview_indicator_container) as View
        headerView = findViewById(R.id.header_view) as HeaderView

        val layoutManager: LinearLayoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        layoutManager.recycleChildrenOnDetach = true
        recyclerView.layoutManager = layoutManager
        totalDistanceOfIndicator = Style.dp2px(34.0).toFloat()
        //获取系统默认的touchslop
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * Returns false so child views still get every event. A drag with equal horizontal and
     * vertical movement counts as horizontal, and the parent is asked not to intercept it.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                xDown = ev.rawX
                yDown = ev.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val xMove = ev.rawX
                val yMove = ev.rawY
                //滑动的距离
                val yDiff = (yMove - yDown).toInt()
                val xDiff = (xMove - xDown).toInt()
                //横向滑动距离较大则表示希望滑动内部RecyclerView而不影响父级View,我们请求父级view不要拦截该事件
                if (Math.abs(xDiff) >= Math.abs(yDiff)) {
                    parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    //垂直滑动距离较大则交由父级处理
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }

        return false
    }


    /**
     * Any other cell type leaves lSCell unchanged.
     */
    override fun cellInited(cell: BaseCell<*>) {
        if (cell is WithHeaderLinearScrollCell) {
            lSCell = cell
        }
    }

    override fun postBindView(cell: BaseCell<*>) {
        if (lSCell == null) {
            return
        }

        headerView.bind((cell as WithHeaderLinearScrollCell).headerData)

        recyclerView.setRecycledViewPool(lSCell?.recycledViewPool())

        // Entry i holds the start offset of item i, recorded before that item's margins and width
        // are added. Example: two items 300px wide with no margins give [0, 300] and a total of
        // 600.
        var itemPositionOfDistances:FloatArray? = null
        if (lSCell!!.cells != null && lSCell!!.cells.size > 0) {
            //需要刷新itemPositionOfDistances
            itemPositionOfDistances = FloatArray(lSCell!!.cells.size)
            for (i in lSCell!!.cells.indices) {
                itemPositionOfDistances[i] = totalDistance
                val baseCell = lSCell!!.cells[i]
                val style = baseCell.style
                if (style != null && style.margin.isNotEmpty()) {
                    // Only left and right margins count toward horizontal width.
                    totalDistance += style.margin[1].toFloat()
                    totalDistance += style.margin[3].toFloat()
                }
                // Widths are added only when itemWidth is a number. An item's pageWidth extra, in
                // dp, overrides itemWidth.
                if (!lSCell?.itemWidth!!.isNaN()) {
                    val pageWidth = baseCell.extras.optDouble("pageWidth")
                    if (!pageWidth.isNaN()) {
                        totalDistance += Style.dp2px(pageWidth).toFloat()
                    } else {
                        totalDistance += lSCell?.itemWidth!!.toFloat()
                    }
                }
            }
        }

        // A result of zero or less means the content fits on screen, and the indicator is hidden.
        totalDistance -= screenWidth.toFloat()
        val layoutParams = recyclerView.layoutParams
        if (!lSCell?.height!!.isNaN()) {
            // Rounds the cell height to the nearest pixel.
            layoutParams.height = (lSCell?.height!!.toDouble() + 0.5).toInt()
        }
        recyclerView.layoutParams = layoutParams
        recyclerView.adapter = lSCell?.adapter

        if (lSCell?.hasIndicator!! && totalDistance > 0) {
            // The left color fills the moving bar and the right color fills its track.
            setViewColor(indicator, lSCell?.indicatorLeftColor!!)
            setViewColor(indicatorContainer, lSCell?.indicatorRightColor!!)
            indicatorContainer.visibility = View.VISIBLE
        } else {
            indicatorContainer.visibility = View.GONE
        }

        recyclerView.addOnScrollListener(onScrollListener)

        setBackgroundColor(lSCell?.backgroundColor!!)

        // Scrolls to the first item whose start lies past the saved offset, shifted by the gap
        // between the two. Example: offsets [0, 300, 600] and scrollDistance 450 give position 2
        // with offset 150.
        if (lSCell?.needsScrollRestore!!) {
            val position = computeFirstCompletelyVisibleItemPositionForScrolledX(itemPositionOfDistances)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            var toOffset = 0
            if (itemPositionOfDistances != null && itemPositionOfDistances.size > position) {
                toOffset = (itemPositionOfDistances[position] - lSCell?.scrollDistance!!).toInt()
            }
            layoutManager.scrollToPositionWithOffset(position, toOffset)
        }
    }


    /**
     * Returns 0 when there is no cell, no offset data, or no start lies past scrollDistance.
     */
    private fun computeFirstCompletelyVisibleItemPositionForScrolledX(itemPositionOfDistances: FloatArray?): Int {
        if (lSCell == null || itemPositionOfDistances == null || itemPositionOfDistances.isEmpty()) {
            return 0
        }
        for (i in itemPositionOfDistances.indices) {
            if (itemPositionOfDistances[i] > lSCell?.scrollDistance!!) {
                return i
            }
        }
        return 0
    }

    override fun postUnBindView(cell: BaseCell<*>) {
        if (lSCell == null) {
            return
        }

        headerView.unbind((cell as WithHeaderLinearScrollCell).headerData)

        // Resets the width so the next bind does not add onto this one.
        totalDistance = 0f
        if (lSCell!!.hasIndicator) {
            indicator.translationX = 0f
        }
        recyclerView.removeOnScrollListener(onScrollListener)
        recyclerView.adapter = null
        lSCell = null
    }

    /**
     * Mutating the drawable keeps the color change from reaching other views that share the
     * drawable's state. Backgrounds that are not GradientDrawables are left as they are.
     */
    private fun setViewColor(view: View, color: Int) {
        val background = view.background
        if (background is GradientDrawable) {
            val mutableDrawable = background.mutate() as GradientDrawable
            mutableDrawable.setColor(color)
        }
    }

    private val screenWidth: Int
        get() {
            // The display metrics already give the width of the current orientation.
            return context.resources.displayMetrics.widthPixels
        }
}
