/*
 * Handles item clicks in the follow feed by routing each accepted click to a detail screen, a
 * content view or an analytics event, depending on the clicked item's type. Each click first
 * passes a per-view time gate kept in the shared DebounceUtil.debounce map: a view's first click
 * always goes through, and a repeat within 500 ms is dropped. Clicks on the listed child views
 * stop after the gate and do nothing more. For any other view, the adapter position is shifted
 * past an optional header and the item's itemType selects the action.
 */
package com.quavivik.ralnotor.square.ui

import com.quavivik.ralnotor.square.ui.adapter.itemType
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import com.quavivik.ralnotor.square.ui.adapter.FollowAdapter
import com.quavivik.ralnotor.square.ui.adapter.OnItemClickListener
import com.quavivik.ralnotor.square.ui.adapter.delegate.holder.BaseViewHolder
import com.quavivik.ralnotor.square.utils.RalnoTorModuleUtils
import com.quavivik.ralnotor.square.utils.DebounceUtil

/**
 * Holds the adapter for its data, context and header state, and holds the fragment for the
 * analytics context and, for type 3, the hosting activity.
 */
class FollowItemClickListener(private val followAdapter: FollowAdapter, private val fragment:BaseSquareFragment):
    OnItemClickListener {


    /**
     * Both branches of the time gate end in the same view-id filter and item-type dispatch. The
     * only difference is that a view already in the map must have waited more than 500 ms since
     * its last recorded click, so changes to the dispatch have to be made in both places.
     */
    override fun onItemClick(adapter: RecyclerView.Adapter<BaseViewHolder>, view: View, position: Int) {
        // Inside this block, bare debounce resolves to DebounceUtil.debounce. Because run is
        // inline, each return here exits onItemClick itself.
        DebounceUtil.run {
            // The key is the view's toString() text, so clicks on different view objects are timed
            // separately.
            if (DebounceUtil.debounce[view.toString()] == null) {
                // The time is stored before the view-id filter, so clicks that the filter drops
                // still start the 500 ms window.
                DebounceUtil.debounce[view.toString()] = System.currentTimeMillis()
                // Each of these child ids returns at once and takes no action. Only ids outside
                // the list, such as the row itself, reach the item-type dispatch below.
                when (view.id) {

                    R.id.collection_vp2 -> {
                        return
                    }
                    R.id.frame_image -> {
                        return
                    }
                    R.id.linear_image_video -> return
                    R.id.frame_video -> return
                    R.id.iv_more -> {
                        return
                    }
                    R.id.tv_collect -> {//收藏
                        return
                    }
                    R.id.ll_collect -> {//收藏
                        return
                    }
                    R.id.tv_like -> {//点赞
                        return
                    }
                    R.id.ll_like -> {//点赞
                        return
                    }
                    R.id.tv_comment -> {//评论
                        return
                    }
                    R.id.ll_comment -> {//评论
                        return
                    }
                    R.id.iv_avatar -> {
                        return
                    }
                    R.id.tv_nickname -> {
                        return
                    }
                    R.id.tv_title -> {
                        return
                    }
                    R.id.tv_content -> {
                        return
                    }
                    else -> {}
                }
                // With a header at adapter position 0, position 3 maps to mData[2]; without one,
                // it maps to mData[3]. An itemType that matches none of 1 to 4 does nothing.
                when (if (followAdapter.hasHeadView()) followAdapter.mData[position - 1].itemType else followAdapter.mData[position].itemType) {
                    // This cast and the casts in the other branches throw ClassCastException if
                    // the entry is not a DynamicCommonItem.
                    1 -> {
                        if (followAdapter.hasHeadView()) {
                            val item = followAdapter.mData[position - 1] as DynamicCommonItem
                            // Opens the detail screen for this item with its id, the current
                            // account's user id as a string and the item itself, plus the fixed
                            // arguments -1 and 5.
                            SquareDetailActivity.start(
                                followAdapter.mContext,
                                item.id,
                                CCAccountSDK.getInstance().userId.toString(),
                                -1,
                                item,
                                5
                            )
                            // Records the click event only after the detail screen has been
                            // requested.
                            BIReportHammer.create()
                                .buildEvent(fragment.context, "moments_follow_moment_click")
                                .commit()
                        } else {
                            val item = followAdapter.mData[position] as DynamicCommonItem
                            SquareDetailActivity.start(
                                followAdapter.mContext,
                                item.id,
                                CCAccountSDK.getInstance().userId.toString(),
                                -1,
                                item,
                                5
                            )
                            BIReportHammer.create()
                                .buildEvent(fragment.context, "moments_follow_moment_click")
                                .commit()
                        }
                    }
                    // Type 2 records the same click event but does not open any screen.
                    2 -> {
                        if (followAdapter.hasHeadView()) {
                            val item = followAdapter.mData[position - 1] as DynamicCommonItem
                            BIReportHammer.create()
                                .buildEvent(fragment.context, "moments_follow_moment_click")
                                .commit()
                        } else {
                            val item = followAdapter.mData[position] as DynamicCommonItem
                            BIReportHammer.create()
                                .buildEvent(fragment.context, "moments_follow_moment_click")
                                .commit()
                        }
                    }
                    // Type 3 hands the item to RalnoTorModuleUtils.goToContent instead of the detail
                    // screen.
                    3 -> {
                        // requireActivity throws IllegalStateException if the fragment is no
                        // longer attached when the click arrives.
                        val item =
                            if (followAdapter.hasHeadView()) followAdapter.mData[position - 1] as DynamicCommonItem else followAdapter.mData[position] as DynamicCommonItem
                        RalnoTorModuleUtils.goToContent(fragment.requireActivity(), item)
                    }
                    // Type 4 takes the same action as type 1: it opens the detail screen and
                    // reports the click.
                    4 -> {
                        val item =
                            if (followAdapter.hasHeadView()) followAdapter.mData[position - 1] as DynamicCommonItem else followAdapter.mData[position] as DynamicCommonItem
                        SquareDetailActivity.start(
                            followAdapter.mContext,
                            item.id,
                            CCAccountSDK.getInstance().userId.toString(),
                            -1,
                            item,
                            5
                        )
                        // Every branch except type 3 sends the same "moments_follow_moment_click"
                        // event, so the analytics cannot tell the item types apart.
                        BIReportHammer.create()
                            .buildEvent(fragment.context, "moments_follow_moment_click")
                            .commit()
                    }
                }
            } else {
                // The non-null assertion holds because this branch runs only when the key is
                // already present in the map.
                if (System.currentTimeMillis() - debounce[view.toString()]!! <= 500) {
                    // A dropped click still resets the timestamp, so the window slides. For
                    // example, with taps at 0, 300 and 700 ms, only the first one runs, because
                    // 700 is just 400 ms after 300.
                    debounce[view.toString()] = System.currentTimeMillis()
                    return ;
                }
                // Here the click has passed the gate. It refreshes the timestamp so the next 500
                // ms window is measured from now, and then it continues like a first click.
                debounce[view.toString()] = System.currentTimeMillis()
                // This is the same child-id filter as in the first-click branch.
                when (view.id) {
                    R.id.collection_vp2 -> {
                        return
                    }
                    R.id.frame_image -> {
                        return
                    }
                    R.id.linear_image_video -> return
                    R.id.frame_video -> return
                    R.id.iv_more -> {
                        return
                    }
                    R.id.tv_collect -> {//收藏
                        return
                    }
                    R.id.ll_collect -> {//收藏
                        return
                    }
                    R.id.tv_like -> {//点赞
                        return
                    }
                    R.id.ll_like -> {//点赞
                        return
                    }
                    R.id.tv_comment -> {//评论
                        return
                    }
                    R.id.ll_comment -> {//评论
                        return
                    }
                    R.id.iv_avatar -> {
                        return
                    }
                    R.id.tv_nickname -> {
                        return
                    }
                    R.id.tv_title -> {
                        return
                    }
                    R.id.tv_content -> {
                        return
                    }
                    else -> {}
                }
                // This is the same header-adjusted lookup, so a header at position 0 again shifts
                // the index down by one.
                when (if (followAdapter.hasHeadView()) followAdapter.mData[position - 1].itemType else followAdapter.mData[position].itemType) {
                    // Type 1 opens the detail screen and reports the click, just as in the
                    // first-click branch.
                    1 -> {
                        if (followAdapter.hasHeadView()) {
                            val item = followAdapter.mData[position - 1] as DynamicCommonItem
                            SquareDetailActivity.start(
                                followAdapter.mContext,
                                item.id,
                                CCAccountSDK.getInstance().userId.toString(),
                                -1,
                                item,
                                5
                            )
                            BIReportHammer.create()
                                .buildEvent(fragment.context, "moments_follow_moment_click")
                                .commit()
                        } else {
                            val item = followAdapter.mData[position] as DynamicCommonItem
                            SquareDetailActivity.start(
                                followAdapter.mContext,
                                item.id,
                                CCAccountSDK.getInstance().userId.toString(),
                                -1,
                                item,
                                5
                            )
                            BIReportHammer.create()
                                .buildEvent(fragment.context, "moments_follow_moment_click")
                                .commit()
                        }
                    }
                    // Type 2 only reports the click here as well.
                    2 -> {
                        if (followAdapter.hasHeadView()) {
                            val item = followAdapter.mData[position - 1] as DynamicCommonItem
                            BIReportHammer.create()
                                .buildEvent(fragment.context, "moments_follow_moment_click")
                                .commit()
                        } else {
                            val item = followAdapter.mData[position] as DynamicCommonItem
                            BIReportHammer.create()
                                .buildEvent(fragment.context, "moments_follow_moment_click")
                                .commit()
                        }
                    }
                    // Type 3 passes the item to goToContent from the hosting activity, just as in
                    // the first-click branch.
                    3 -> {
                        val item =
                            if (followAdapter.hasHeadView()) followAdapter.mData[position - 1] as DynamicCommonItem else followAdapter.mData[position] as DynamicCommonItem
                        RalnoTorModuleUtils.goToContent(fragment.requireActivity(), item)
                    }
                    // Type 4 repeats the detail-screen launch and the analytics event of type 1.
                    4 -> {
                        val item =
                            if (followAdapter.hasHeadView()) followAdapter.mData[position - 1] as DynamicCommonItem else followAdapter.mData[position] as DynamicCommonItem
                        SquareDetailActivity.start(
                            followAdapter.mContext,
                            item.id,
                            CCAccountSDK.getInstance().userId.toString(),
                            -1,
                            item,
                            5
                        )
                        BIReportHammer.create()
                            .buildEvent(fragment.context, "moments_follow_moment_click")
                            .commit()
                    }
                }
            }
        }
    }

}
