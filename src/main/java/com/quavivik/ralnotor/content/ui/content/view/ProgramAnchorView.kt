/*
 * A tab bar over a RecyclerView of program content, with detail, series and recommend tabs plus a
 * message entrance in normal mode, or a live tab with a close button in live mode. setupAnchorView
 * picks the mode, stores where the series and recommend sections start, and binds a scroll
 * listener to the list. A tab click scrolls the list to a stored start position and sets a click
 * flag. The next scroll callback either applies that clicked tab's highlight or works out the
 * highlighted tab from the first visible item. Tab clicks scroll nothing until setupAnchorView has
 * bound the list.
 */
package com.quavivik.ralnotor.content.ui.content.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.content.R
import com.quavivik.ralnotor.content.ui.content.vo.ProgramAnchorVo

/**
 * Title: ProgramAnchorView
 * <p>
 * Description: 节目详情，页签视图
 * </p>
 */
class ProgramAnchorView : FrameLayout {
    /**
     * 相关的RecyclerView
     */
    private var recyclerView: RecyclerView? = null

    /**
     * 是否点击了系列专辑
     */
    private var isClickSeriesAnchor: Boolean = false

    /**
     * 是否点击了推荐内容
     */
    private var isClickRecommendAnchor: Boolean = false

    /**
     * 页签链接，系列内容起始位置
     */
    private var seriesPosition: Int = 0

    /**
     * 页签链接，推荐内容起始位置
     */
    private var recommendPosition: Int = 0

    /**
     * 推荐页签隐藏期间保存的推荐内容起始位置
     */
    private var hiddenRecommendPosition: Int = 0

    /**
     * 视图-节目详情
     */
    private lateinit var anchorDetailText: TextView
    /**
     * Each indicator sits under its tab; the three set*State methods leave exactly one of the
     * three indicators visible.
     */
    private lateinit var anchorDetailIndicator: View

    /**
     * 视图-系列专辑
     */
    private lateinit var anchorSeriesText: TextView
    private lateinit var anchorSeriesIndicator: View

    /**
     * 视图-推荐内容
     */
    private lateinit var anchorRecommendText: TextView
    private lateinit var anchorRecommendIndicator: View

    /**
     * 视图-消息通知入口
     */
    private lateinit var anchorMsgInfoEntrance: View

    /***
     * 视图-节目内容页签
     */
    private lateinit var anchorContentLayout: Group

    /**
     * 视图-直播间
     */
    private lateinit var anchorLiveTab: TextView
    private lateinit var anchorLiveClose: ImageView
    /**
     * Shown instead of the content tab group when the data comes from a live session; the two
     * groups are toggled as opposites.
     */
    private lateinit var anchorLiveLayout: Group

    constructor(context: Context) : this(context, null) {

    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {

    }

    /**
     * The shorter constructors delegate here, so inflation runs whether the view is built in code
     * or from XML.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    /**
     * 视图初始化
     */
    private fun initView(context: Context) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.cc_content_program_anchor_view, null)
        anchorDetailText = rootView.findViewById(R.id.anchor_detail_text)
        anchorDetailIndicator = rootView.findViewById(R.id.anchor_detail_indicator)
        anchorSeriesText = rootView.findViewById(R.id.anchor_series_text)
        anchorSeriesIndicator = rootView.findViewById(R.id.anchor_series_indicator)
        anchorRecommendText = rootView.findViewById(R.id.anchor_recommend_text)
        anchorRecommendIndicator = rootView.findViewById(R.id.anchor_recommend_indicator)
        anchorMsgInfoEntrance = rootView.findViewById(R.id.anchor_msg_info_entrance)

        // A ConstraintLayout Group changes the visibility of all its referenced views at once,
        // which setupAnchorView uses to switch modes.
        anchorContentLayout = rootView.findViewById(R.id.anchor_content_layout)
        //页签点击:详情
        anchorDetailText.setOnClickListener {
            // The detail click clears both flags, so the scroll callbacks choose the tab by
            // position; at item 0 that is the detail tab whenever a section position is above 0.
            isClickSeriesAnchor = false
            isClickRecommendAnchor = false

            moveToPosition(0)
        }
        //页签点击:系列
        anchorSeriesText.setOnClickListener {
            // The flag makes the next scroll callback highlight the series tab even if the list
            // cannot bring seriesPosition to the top, for example near the end of the list.
            isClickSeriesAnchor = true
            isClickRecommendAnchor = false

            moveToPosition(seriesPosition)
        }
        //页签点击:推荐
        anchorRecommendText.setOnClickListener {
            isClickSeriesAnchor = false
            isClickRecommendAnchor = true

            moveToPosition(recommendPosition)
        }
        //页签点击:消息通知
        anchorMsgInfoEntrance.setOnClickListener {
            // With no callback assigned, a tap does nothing.
            onMsgInfoClickCallback?.invoke()
        }

        anchorLiveTab = rootView.findViewById(R.id.anchor_live_tab)
        anchorLiveClose = rootView.findViewById(R.id.anchor_live_close)
        anchorLiveLayout = rootView.findViewById(R.id.anchor_live_layout)
        anchorLiveClose.setOnClickListener {
            onLiveCloseClickCallback?.invoke()
        }

        // Inflating with a null parent drops the layout params of the XML root, so they are set
        // here to fill this FrameLayout.
        rootView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        this.addView(rootView)
    }

    /**
     * 将指定position移动到当前
     */
    private fun moveToPosition(targetPosition: Int) {
        // Does nothing while recyclerView is null, which holds until bindRecyclerView runs from a
        // non-live setupAnchorView call.
        recyclerView?.layoutManager?.run {
            if (targetPosition >= 0 || targetPosition < childCount) {
                if (this is LinearLayoutManager) {
                    // With offset 0 the target item's top is aligned with the list's top edge;
                    // other layout managers only scroll until the item is visible.
                    scrollToPositionWithOffset(targetPosition, 0)
                } else {
                    scrollToPosition(targetPosition)
                }
            }
        }
    }

    /**
     * 消息通知入口，点击事件
     */
    var onMsgInfoClickCallback: (() -> Unit)? = null

    /***
     * 视图数据配置
     */
    fun setupAnchorView(anchorVo: ProgramAnchorVo, recyclerView: RecyclerView) {
        // Live mode skips position setup and binding, so tab state and stored positions keep
        // whatever an earlier call left.
        if (anchorVo.isFromLiving) {
            anchorContentLayout.visibility = View.GONE
            anchorLiveLayout.visibility = View.VISIBLE
        } else {
            anchorLiveLayout.visibility = View.GONE
            anchorContentLayout.visibility = View.VISIBLE

            // Must run before the visibility lines and the position assignments below, because it
            // resets both.
            resetContentViews()
            anchorMsgInfoEntrance.visibility = if (anchorVo.isShowMsgEntrance) {
                View.VISIBLE
            } else {
                View.GONE
            }
            anchorRecommendText.visibility = if (anchorVo.isShowRecommend) {
                View.VISIBLE
            } else {
                View.GONE
            }
            anchorSeriesText.visibility = if (anchorVo.isShowSeries) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // These positions drive both the scroll targets of tab clicks and the position
            // matching in the scroll listener.
            seriesPosition = anchorVo.seriesPosition
            recommendPosition = anchorVo.recommendPosition

            bindRecyclerView(recyclerView)
        }
    }

    /**
     * 视图恢复默认状态
     */
    fun resetContentViews() {
        // Also zeroes both section positions; if setupAnchorView does not supply new ones,
        // position matching finds no branch and the highlight stays unchanged.
        anchorDetailText.isSelected = true
        anchorDetailText.textSize = 20f
        anchorDetailIndicator.visibility = View.VISIBLE

        seriesPosition = 0
        anchorSeriesText.visibility = View.VISIBLE
        anchorSeriesText.textSize = 14f
        anchorSeriesText.isSelected = false
        anchorSeriesIndicator.visibility = View.GONE

        recommendPosition = 0
        hiddenRecommendPosition = 0
        anchorRecommendText.visibility = View.VISIBLE
        anchorRecommendText.textSize = 14f
        anchorRecommendText.isSelected = false
        anchorRecommendIndicator.visibility = View.GONE
    }

    /**
     * 设置成详情页签
     */
    private fun setAnchorDetailState() {
        // The three state methods differ only in which tab gets size 20, selected and an
        // indicator; the other two get size 14. Tab visibility is not touched.
        anchorDetailText.isSelected = true
        anchorDetailText.textSize = 20f
        anchorDetailIndicator.visibility = View.VISIBLE
        anchorSeriesText.textSize = 14f
        anchorSeriesText.isSelected = false
        anchorSeriesIndicator.visibility = View.GONE
        anchorRecommendText.textSize = 14f
        anchorRecommendText.isSelected = false
        anchorRecommendIndicator.visibility = View.GONE
    }

    /**
     * 设置成系列内容页签
     */
    private fun setAnchorSeriesState() {
        anchorDetailText.isSelected = false
        anchorDetailText.textSize = 14f
        anchorDetailIndicator.visibility = View.GONE
        anchorSeriesText.textSize = 20f
        anchorSeriesText.isSelected = true
        anchorSeriesIndicator.visibility = View.VISIBLE
        anchorRecommendText.textSize = 14f
        anchorRecommendText.isSelected = false
        anchorRecommendIndicator.visibility = View.GONE
    }

    /**
     * 设置成推荐内容页签
     */
    private fun setAnchorRecommendState() {
        anchorDetailText.isSelected = false
        anchorDetailText.textSize = 14f
        anchorDetailIndicator.visibility = View.GONE
        anchorSeriesText.textSize = 14f
        anchorSeriesText.isSelected = false
        anchorSeriesIndicator.visibility = View.GONE
        anchorRecommendText.textSize = 20f
        anchorRecommendText.isSelected = true
        anchorRecommendIndicator.visibility = View.VISIBLE
    }

    /**
     * 绑定RecyclerView的滚动事件，并根据滚动状态更新页签状态
     */
    private fun bindRecyclerView(recyclerView: RecyclerView) {
        // Stored so that moveToPosition can scroll this list when a tab is clicked.
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Re-checks once scrolling settles, in addition to the checks made while it moves.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    judgeRecyclerViewPosition(rv = recyclerView)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Called during drags, flings and the jumps made by moveToPosition, so the
                // highlight follows the list as it moves.
                judgeRecyclerViewPosition(rv = recyclerView)
            }

            /**
             * 判断RecyclerView的滚动位置，对页签状态进行更新
             */
            private fun judgeRecyclerViewPosition(rv: RecyclerView) {
                rv.layoutManager?.run {
                    if (this is LinearLayoutManager) {
                        // This takes the first item that is at least partly visible, so the tab
                        // switches as soon as a section's first item reaches the top edge.
                        val firstCompletelyVisibleItemPosition = findFirstVisibleItemPosition()
                        // Only the first callback after a tab click uses the flag, and that
                        // callback clears it; later callbacks return to position matching.
                        if (isClickSeriesAnchor || isClickRecommendAnchor) {
                            if (isClickSeriesAnchor) {
                                isClickSeriesAnchor = false

                                setAnchorSeriesState()
                            } else {
                                isClickRecommendAnchor = false

                                setAnchorRecommendState()
                            }
                        } else {
                            // Example with seriesPosition 3 and recommendPosition 8: first visible
                            // 0 to 2 selects detail, 3 to 7 selects series, and 8 or more selects
                            // recommend. A position of 0 means that section is absent.
                            if (seriesPosition > 0 && recommendPosition > 0) {
                                //既有系列内容，又有推荐内容
                                if (firstCompletelyVisibleItemPosition < seriesPosition) {
                                    //匹配详情页签
                                    setAnchorDetailState()
                                } else if (seriesPosition <= firstCompletelyVisibleItemPosition && firstCompletelyVisibleItemPosition < recommendPosition) {
                                    //匹配系列专辑页签
                                    setAnchorSeriesState()
                                } else if (firstCompletelyVisibleItemPosition >= recommendPosition) {
                                    //匹配推荐内容页签
                                    setAnchorRecommendState()
                                }
                            } else if (seriesPosition > 0) {
                                //仅有系列内容
                                if (firstCompletelyVisibleItemPosition < seriesPosition) {
                                    //匹配详情页签
                                    setAnchorDetailState()
                                } else {
                                    //匹配系列专辑页签
                                    setAnchorSeriesState()
                                }
                            } else if (recommendPosition > 0) {
                                //仅有推荐内容
                                if (firstCompletelyVisibleItemPosition < recommendPosition) {
                                    // Only the recommend section exists: items before
                                    // recommendPosition select detail, and the rest select
                                    // recommend.
                                    setAnchorDetailState()
                                } else {
                                    setAnchorRecommendState()
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * 关闭直播间回调
     */
    var onLiveCloseClickCallback: (() -> Unit)? = null

    /**
     * 相关功能，支持外部入参触发
     * @param type 目前支持：ANCHOR_TAB_RECOMMEND
     */
    fun performClick(type: Int) {
        when (type) {
            // Runs the same listener as a tap, setting the recommend flag and scrolling to
            // recommendPosition; while the tab is hidden that position is 0, so the list scrolls
            // to the top. Other type values are ignored.
            ANCHOR_TAB_RECOMMEND -> anchorRecommendText.performClick()
            else -> {
            }
        }
    }

    /**
     * 修改页签显隐状态
     * @param type 目前支持：ANCHOR_TAB_RECOMMEND
     * @param visible 是否显示
     */
    fun changeTabVisibility(type: Int, visible: Boolean) {
        when (type) {
            ANCHOR_TAB_RECOMMEND -> {
                anchorRecommendText.visibility = run { if (visible) View.VISIBLE else View.GONE }
                // The indicator is shown only if the tab is visible and was already the selected
                // one, so hiding the tab never leaves its indicator behind.
                anchorRecommendIndicator.visibility = run { if (visible && anchorRecommendText.isSelected) View.VISIBLE else View.GONE }
                if (!visible) {
                    // Example: recommendPosition 8 is hidden, so hiddenRecommendPosition becomes 8
                    // and recommendPosition becomes 0, and scrolling treats the section as absent.
                    // Hiding again keeps 8 because the guard skips 0.
                    if (recommendPosition > 0) hiddenRecommendPosition = recommendPosition
                    recommendPosition = 0
                } else if (recommendPosition == 0) {
                    // Showing the tab again restores the saved start, for example 8, only if
                    // nothing has set a new position meanwhile.
                    recommendPosition = hiddenRecommendPosition
                }
            }
            else -> {
            }
        }
    }

    /**
     * Callers pass ANCHOR_TAB_RECOMMEND as the type for performClick and changeTabVisibility; any
     * other value makes both of them do nothing.
     */
    companion object {

        /**
         * 页签链接，推荐内容
         */
        const val ANCHOR_TAB_RECOMMEND = 970
    }
}
