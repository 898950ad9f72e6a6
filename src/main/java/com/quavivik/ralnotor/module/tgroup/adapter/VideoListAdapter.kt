/*
 * Adapts a list of VideoListInfo items for a RecyclerView, where each item already holds its own
 * video view in mView. Binding moves that existing view into the row's container instead of
 * building a new one. Every position reports the single view type VIEW_TYPE_NORMAL, and rows
 * inflate live_item_list_video. A click on a row's container calls videoClickCallback with 0 for
 * course content or with the item's user ID otherwise.
 */
package com.quavivik.ralnotor.module.tgroup.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.module.tgroup.live.model.VideoListInfo
import com.quavivik.ralnotor.module.tgroup.ui.widget.SilentTouchView
import com.quavivik.ralnotor.module.tgroup.ui.widget.VideoVoiceView
import com.quavivik.ralnotor.widget.recyclerview.adapter.HFRecyclerViewAdapter

class VideoListAdapter(dataList: MutableList<VideoListInfo>): HFRecyclerViewAdapter<VideoListInfo>(dataList) {
    /**
     * bindView indexes this list directly by position, so positions must stay within its size.
     */
    var dataList: MutableList<VideoListInfo> = dataList

    /*点击视频的回调*/
    var videoClickCallback: ((Int) -> Unit)? = null

    companion object {
        /**普通用户*/
        const val VIEW_TYPE_NORMAL = 0x01
    }

    override fun getViewType(position: Int): Int {
        return VIEW_TYPE_NORMAL
    }

    override fun generateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        if (null == parent) {
            return null
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.live_item_list_video, parent, false)
        return ViewHolder(view)
    }

    override fun bindView(holder: RecyclerView.ViewHolder?, position: Int) {
        if (getViewType(position) != VIEW_TYPE_NORMAL) {
            return
        }
        val itemInfo = dataList[position]
        val viewHolder = holder as? ViewHolder
        (itemInfo.mView as? VideoVoiceView)?.updateBigWindowMode()

        (itemInfo.mView as? VideoVoiceView)?.showOrHideVoiceView(false)
        //设置静音状态
        (itemInfo.mView as? VideoVoiceView)?.showOrHideMuteView(itemInfo.isSilent)

        //先从原来的父布局中移除
        var parent = itemInfo.mView.parent
        // A view can have only one parent, and adding it to the new container while it is still
        // attached elsewhere throws IllegalStateException.
        if (null != parent && parent is ViewGroup){
            parent.removeView(itemInfo.mView)
        }

        // Clearing first keeps a recycled holder from still showing the previous item's video next
        // to the new one.
        viewHolder?.videoViewContainer?.removeAllViews()
        viewHolder?.videoViewContainer?.addView(itemInfo.mView,
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        //课程内容回调0，否则回调用户ID
        viewHolder?.videoViewContainer?.setOnClickListener {
            videoClickCallback?.invoke(if (itemInfo.mContentInfo.isCourse) 0 else itemInfo.userID)
        }
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * findViewById is assigned to a non-null type, so the row layout must contain video_view.
         */
        val videoViewContainer: SilentTouchView = itemView.findViewById(R.id.video_view)
    }
}
