/*
 * Draws system messages as one centred line of text made of the display name followed by the
 * message content. It is matched by content type alone, so there is no left or right variant.
 * updateShowUserName changes the flag that getShowName receives on later binds.
 */
package com.quavivik.ralnotor.module.discuss.ui.adapter.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.business.message.constant.Constant
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.model.business.MessageVo
import com.quavivik.ralnotor.module.discuss.util.DiscussMsgUtils
import com.quavivik.ralnotor.widget.adapterdelegate.AdapterDelegate
import com.quavivik.common.util.DisplayUtils

/**
 * 圈聊系统消息，一般指操作类消息
 */
internal class DiscussMsgSystemDelegate(
        private val mContext: Context
) : AdapterDelegate<MessageVo>() {
    /**
     * Read on every bind, so a change only shows on rows bound after it.
     */
    private var mShowName = true


    override fun isForViewType(items: MessageVo, position: Int): Boolean {
        return items.contentType == Constant.CONTENT_TYPE_SYSTEM
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.live_item_chat_msg_system_discuss, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(items: MessageVo, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any?>) {
        // The first row gets a 10dp top margin and all others get 0. Setting 0 explicitly matters
        // because recycled holders keep earlier layout params.
        if (holder is ViewHolder) {
            // 设置上边距
            val topMargin = if (holder.adapterPosition == 0) DisplayUtils.dp2px(10f) else 0
            (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = topMargin
            // Forced visible on every bind.
            holder.itemView.visibility = View.VISIBLE
            val name = DiscussMsgUtils.getShowName(items, mShowName)
            // A space always separates name and content, so the name comes first even when
            // getShowName yields an empty string.
            holder.tvTips.text = "$name ${items.content}"
        }
    }

    fun updateShowUserName(showUserName: Boolean) {
        mShowName = showUserName
    }

    /**
     * 系统消息类型
     */
    internal class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTips: TextView = itemView.findViewById(R.id.tv_tips)
    }
}
