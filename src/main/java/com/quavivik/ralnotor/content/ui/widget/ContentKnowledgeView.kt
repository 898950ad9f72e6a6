/*
 * Shows a horizontal strip of knowledge entries for the playing program, highlighting the entry
 * that matches playback progress and seeking when an entry is tapped. setDataSource fills the
 * adapter's list, setProgress picks and scrolls to the matching entry, and a tap passes that
 * entry's position to the listener set by setOnSeekProgressListener. The tip area collapses or
 * expands the list and then calls setIsLand, because the tip's size and background depend on both
 * orientation and the collapsed state. Touches pause a shared countdown that hides the view when
 * it ends, and user actions are reported together with the group id, user id and content id.
 */
package com.quavivik.ralnotor.content.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.common.report.BIReportUtils
import com.quavivik.ralnotor.content.R
import com.quavivik.ralnotor.content.ui.content.adapter.KnowledgeAdapter
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramKnowledgeVo
import com.quavivik.ralnotor.content.ui.content.util.ContentKnowledgeTimer
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.quavivik.ralnotor.widget.RecycleDivider
import com.quavivik.ralnotor.widget.recyclerview.layoutmanager.TopLayoutManager
import com.quavivik.ocs.playv5.core.OCSPlayerManager

class ContentKnowledgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var mRoot: View
    private lateinit var mTip: LinearLayout
    private lateinit var mTipIv: ImageView
    private lateinit var mTipTv: TextView
    private lateinit var mRecycleView: androidx.recyclerview.widget.RecyclerView
    private lateinit var mLeftArrow: ImageView

    /**
     * Kept so that the tip toggle and reset can reapply the current orientation's layout.
     */
    private var mIsLand = false
    /**
     * True while the list is expanded; setIsLand reads it to choose the tip's width, padding and
     * background.
     */
    private var mShowList = true
    /**
     * Set by any touch that reaches this view, taps included, not only by scrolls; only
     * resetScrolled and reset clear it.
     */
    private var mIsScrolled = false
    /**
     * Both markers are negative, so they can never equal a real list index: -2 means nothing is
     * selected yet, and -1 means progress lies before the first entry.
     */
    private val POSITION_INVALID = -2
    private val POSITION_BEFORE_FIRST = -1

    /**
     * The last index that setProgress scrolled to; when it is unchanged, the refresh and the
     * scroll are skipped.
     */
    private var mLastPosition = POSITION_INVALID
    private var mProgressListener: ((Int) -> Unit)? = null

    private lateinit var mAdapter: KnowledgeAdapter

    /**
     * Makes sure the show event is reported only once until reset sets it back to true.
     */
    private var mIsFirst = true
    private var mGroupId = 0L
    private var mContentId = ""

    init {
        inflate(context, R.layout.cc_content_knowledge, this)

        mRoot = findViewById(R.id.content_knowledge_root)
        mTip = findViewById(R.id.content_knowledge_tip)
        mTipIv = findViewById(R.id.content_knowledge_tip_iv)
        mTipTv = findViewById(R.id.content_knowledge_tip_tv)
        mRecycleView = findViewById(R.id.content_knowledge_list)
        mLeftArrow = findViewById(R.id.content_arrow_left)

        mRecycleView.apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            layoutManager = TopLayoutManager(context, RecyclerView.HORIZONTAL, false)
            mAdapter = KnowledgeAdapter(context)
            adapter = mAdapter
            // With no item animator, the full refresh that follows each change of selection
            // redraws without change animations.
            itemAnimator = null
        }

        // The highlight only moves here while the player is playing; the seek callback and the
        // report happen either way.
        mAdapter.setOnKnowledgeClickListener { position ->

            if (OCSPlayerManager.getInstance().isPlaying) {
                mAdapter.mKnowledgeList.forEachIndexed { index, knowledgeVo ->
                    knowledgeVo.setClicked(position == index)
                }
                mAdapter.notifyDataSetChanged()
            }

            // The adapter index is mapped to that entry's own position, so tapping index 2 of
            // entries at 10, 40 and 90 sends 90.
            mProgressListener?.invoke(mAdapter.mKnowledgeList[position].position)

            biForContentKnowledge("APP_knowledge_click")
        }

        mTip.setOnClickListener {
            if (mShowList) {
                mRecycleView.visibility = View.GONE
                mLeftArrow.visibility = View.VISIBLE
                mShowList = false
                // A color of 0 makes the root fully transparent while the list is collapsed.
                mRoot.setBackgroundColor(0)

                biForContentKnowledge("APP_knowledge_hide")
            } else {
                mRecycleView.visibility = View.VISIBLE
                mLeftArrow.visibility = View.GONE
                mShowList = true
                mRoot.setBackgroundResource(R.drawable.cc_content_bg_knowledge)

                biForContentKnowledge("APP_knowledge_expand")
            }
            // Reapplied because the tip width changes with the collapsed state, for example 61dp
            // expanded against 71dp collapsed in landscape.
            setIsLand(mIsLand)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        mIsScrolled = true

        // While touched the auto-hide countdown is paused; on release it restarts and hides the view when done
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                ContentKnowledgeTimer.cancelCountDown()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                ContentKnowledgeTimer.startCountDown {
                    visibility = View.GONE
                }
            }
        }
        // The event is still passed on, so the list and the tip keep receiving touches.
        return super.dispatchTouchEvent(ev)
    }

    fun setOnSeekProgressListener(listener: ((Int) -> Unit)?) {
        mProgressListener = listener
    }

    /**
     * The casts require this view to sit in a ConstraintLayout and the tip, the list and the arrow
     * in a RelativeLayout; any other parent throws ClassCastException.
     */
    fun setIsLand(land: Boolean) {
        mIsLand = land

        if (land) {
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                height = DensityUtil.dip2px(context, 72f)
                leftMargin = DensityUtil.dip2px(context, 18f)
                rightMargin = DensityUtil.dip2px(context, 30f)
                bottomMargin = DensityUtil.dip2px(context, 69f)
            }

            mTip.layoutParams = (mTip.layoutParams as RelativeLayout.LayoutParams).apply {
                width = DensityUtil.dip2px(context, 61f)
            }
            mTipTv.text = context.resources.getString(R.string.cc_content_knowledge_tip_land)
            mTipIv.visibility = View.VISIBLE

            // The list and the arrow start 61dp in, which is the expanded tip width, so they begin
            // just to the right of the tip.
            mRecycleView.layoutParams = (mRecycleView.layoutParams as RelativeLayout.LayoutParams).apply {
                leftMargin = DensityUtil.dip2px(context, 61f)
            }

            mLeftArrow.layoutParams = (mLeftArrow.layoutParams as RelativeLayout.LayoutParams).apply {
                leftMargin = DensityUtil.dip2px(context, 61f)
            }

            val itemDecoration =
                RecycleDivider(context.resources.getDrawable(R.drawable.cc_content_knowledge_list_divider), 0, false)
            val margin = DensityUtil.dip2px(context, 26f)
            itemDecoration.setMargin(0, margin, 0, margin)
            // Removing index 0 before adding keeps repeated calls from stacking dividers, as long
            // as the divider is the only decoration.
            if (mRecycleView.itemDecorationCount > 0) {
                mRecycleView.removeItemDecorationAt(0)
            }
            mRecycleView.addItemDecoration(itemDecoration)

            if (mShowList) {
                mTip.layoutParams = (mTip.layoutParams as RelativeLayout.LayoutParams).apply {
                    width = DensityUtil.dip2px(context, 61f)
                }
                mTip.setPadding(0, 0, 0, 0)
                mTip.setBackgroundResource(R.drawable.cc_content_bg_knowledge_tip)
            } else {
                mTip.layoutParams = (mTip.layoutParams as RelativeLayout.LayoutParams).apply {
                    // 71dp is the 61dp tip plus the 10dp right padding set below, so the content
                    // stays the same width while the collapsed background gets extra room.
                    width = DensityUtil.dip2px(context, 71f)
                }
                mTip.setPadding(0, 0, DensityUtil.dip2px(context, 10f), 0)
                mTip.setBackgroundResource(R.drawable.cc_content_bg_knowledge_tip_hide)
            }
        } else {
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                height = DensityUtil.dip2px(context, 52f)
                leftMargin = DensityUtil.dip2px(context, 16f)
                rightMargin = DensityUtil.dip2px(context, 10f)
                bottomMargin = DensityUtil.dip2px(context, 40f)
            }

            mTip.layoutParams = (mTip.layoutParams as RelativeLayout.LayoutParams).apply {
                width = DensityUtil.dip2px(context, 36f)
            }
            mTipTv.text = context.resources.getString(R.string.cc_content_knowledge_tip_portrait)
            mTipIv.visibility = View.GONE

            mRecycleView.layoutParams = (mRecycleView.layoutParams as RelativeLayout.LayoutParams).apply {
                leftMargin = DensityUtil.dip2px(context, 36f)
            }

            mLeftArrow.layoutParams = (mLeftArrow.layoutParams as RelativeLayout.LayoutParams).apply {
                leftMargin = DensityUtil.dip2px(context, 36f)
            }

            val itemDecoration =
                RecycleDivider(context.resources.getDrawable(R.drawable.cc_content_knowledge_list_divider), 0, false)
            val margin = DensityUtil.dip2px(context, 16f)
            itemDecoration.setMargin(0, margin, 0, margin)
            if (mRecycleView.itemDecorationCount > 0) {
                mRecycleView.removeItemDecorationAt(0)
            }
            mRecycleView.addItemDecoration(itemDecoration)

            if (mShowList) {
                mTip.layoutParams = (mTip.layoutParams as RelativeLayout.LayoutParams).apply {
                    width = DensityUtil.dip2px(context, 36f)
                }
                mTip.setPadding(0, 0, 0, 0)
                mTip.setBackgroundResource(R.drawable.cc_content_bg_knowledge_tip)
            } else {
                mTip.layoutParams = (mTip.layoutParams as RelativeLayout.LayoutParams).apply {
                    width = DensityUtil.dip2px(context, 46f)
                }
                mTip.setPadding(0, 0, DensityUtil.dip2px(context, 10f), 0)
                mTip.setBackgroundResource(R.drawable.cc_content_bg_knowledge_tip_hide)
            }
        }

        // The adapter gets the orientation too, so it can lay out its items to match.
        mAdapter.setIsLand(land)
    }

    /**
     * Replaces the adapter's list in place without notifying the adapter; the ids are kept only
     * for event reports.
     */
    fun setDataSource(list: List<ProgramKnowledgeVo>, groupId: Long, contentId: String) {
        mAdapter.mKnowledgeList.clear()
        mAdapter.mKnowledgeList.addAll(list)
        mGroupId = groupId
        mContentId = contentId
    }

    /**
     * Assumes the entries are sorted by ascending position. With positions 10, 40 and 90: progress
     * 5 gives -1 and clears every mark; progress 50 marks index 1; progress 95 finds no range and
     * marks the last entry.
     */
    fun setProgress(progress: Int) {
        if (mAdapter.mKnowledgeList.isNullOrEmpty()) {
            return
        }

        var index = POSITION_INVALID
        if (progress < mAdapter.mKnowledgeList[0].position) {
            mAdapter.mKnowledgeList.forEach {
                it.setClicked(false)
            }
            index = POSITION_BEFORE_FIRST
        } else {
            // Mark the item whose range [position, next position) contains the progress
            repeat(mAdapter.mKnowledgeList.size - 1) {
                val curKnowledge = mAdapter.mKnowledgeList[it]
                val nextKnowledge = mAdapter.mKnowledgeList[it + 1]
                if (progress >= curKnowledge.position && progress < nextKnowledge.position) {
                    mAdapter.mKnowledgeList[it].setClicked(true)
                    index = it
                } else {
                    mAdapter.mKnowledgeList[it].setClicked(false)
                }
            }
            // No match in the loop means progress is at or past the last entry's position.
            if (index == POSITION_INVALID) {
                index = mAdapter.mKnowledgeList.size - 1
                mAdapter.mKnowledgeList.last().setClicked(true)
            } else {
                mAdapter.mKnowledgeList.last().setClicked(false)
            }
        }

        // The marks above are updated on every call, but redraw and scroll happen only when the
        // selected index changes, which spares frequent progress updates.
        if (mLastPosition == index) {
            return
        } else {
           mAdapter.notifyDataSetChanged()
           // A progress before the first entry scrolls to the start of the list.
           mRecycleView.smoothScrollToPosition(if (index == POSITION_BEFORE_FIRST) 0 else index)
           mLastPosition = index
        }
    }

    /**
     * Callers read this flag to learn whether the user has touched the strip since the last reset.
     */
    fun isKnowledgeScrolled() = mIsScrolled

    fun resetScrolled() {
        mIsScrolled = false
    }

    /**
     * Returns the view to its initial state: list expanded, nothing selected, first show not yet
     * reported, countdown stopped, and the view hidden.
     */
    fun reset() {
        mGroupId = 0
        mContentId = ""
        mIsFirst = true
        mIsScrolled = false
        ContentKnowledgeTimer.cancelCountDown()

        mAdapter.mKnowledgeList.clear()
        mAdapter.notifyDataSetChanged()
        mRecycleView.visibility = View.VISIBLE
        mLeftArrow.visibility = View.GONE
        mShowList = true
        mRoot.setBackgroundResource(R.drawable.cc_content_bg_knowledge)
        mLastPosition = POSITION_INVALID
        // Reapplied so the tip goes back to its expanded size for the current orientation.
        setIsLand(mIsLand)

        visibility = View.GONE
    }

    /**
     * Stops the shared countdown, so its callback cannot hide this view later.
     */
    fun release() {
        ContentKnowledgeTimer.cancelCountDown()
    }

    /**
     * Only a change to VISIBLE can report, and only once per reset cycle; GONE and INVISIBLE never
     * report.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            if (mIsFirst) {
                mIsFirst = false
                biForContentKnowledge("APP_knowledge_show")
            }
        }
    }

    /**
     * Each report carries the ids current at call time, so reports sent before setDataSource send
     * 0 and an empty content id.
     */
    private fun biForContentKnowledge(action: String) {
        HashMap<String, Any>().apply {
            put("groupid", mGroupId)
            put("userid", CCAccountSDK.getInstance().userId)
            put("programid", mContentId)
            BIReportUtils.onEvent(context, action, this)
        }
    }
}
