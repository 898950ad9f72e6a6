/*
 * Adapts a mutable list of on-mic users to fixed-width cells, each holding a DiscussMicView.
 * Binding pushes the adapter's group id and privacy flag into the cell before calling updateView,
 * because the cell reads both while it builds the name. Calling either setter rebinds every row.
 */
package com.quavivik.ralnotor.module.discuss.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralnotor.module.discuss.DiscussUserInfo
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.uikit.utils.DensityUtil

/**
 *
 *@Description: 上麦用户列表，适配5人以内的情况
 */
class DiscussMicListAdapter(var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Nothing in this adapter notifies on changes to this list, so code that edits it must notify
     * the adapter itself.
     */
    val mMicList: MutableList<DiscussUserInfo> = ArrayList()
    private var mCellWidth: Int
    private var mGroupId: Long = 0
    private var mHideUserNameByPrivacy = false

    init {
        // Splits the width left after five 40dp avatars into six equal gaps and gives each cell
        // one gap plus an avatar width. With a 1080 px window and 120 px per 40dp, the result is
        // (1080 - 600) / 6 + 120 = 200 px.
        mCellWidth = (DensityUtil.getWindowWidth(context) - DensityUtil.dip2px(context, 40f) * 5) / 6 + DensityUtil.dip2px(context, 40f)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.discuss_mic_adapter_item, viewGroup, false)
        view.layoutParams.width = mCellWidth
        return DiscussMicViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is DiscussMicViewHolder) {
            viewHolder.mMicView?.setGroupId(mGroupId)
            viewHolder.mMicView?.setHideUserNameByPrivacy(mHideUserNameByPrivacy)
            viewHolder.mMicView?.updateView(mMicList[position])
        }
    }

    override fun getItemCount(): Int {
        return mMicList.size
    }

    class DiscussMicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mMicView: DiscussMicView? = null

        init {
            mMicView = itemView.findViewById(R.id.item_mic)
        }
    }

    fun setGroupId(groupId: Long) {
        mGroupId = groupId
        notifyDataSetChanged()
    }

    fun setHideUserNameByPrivacy(hide: Boolean) {
        mHideUserNameByPrivacy = hide
        notifyDataSetChanged()
    }
}
