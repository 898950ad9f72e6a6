/*
 * Draws text and rich-text messages from other users on the left of the discussion list. It is
 * open, so other delegates can extend it. Each bind sets the time tip against the previous row's
 * creation time, then the name, the avatar and the content. The content is run through
 * ChatEmoUtilsV2 to show emoji and is given a tint fixed at construction. Long clicks on the
 * content go to the item click listener by adapter position, and updateShowUserName controls
 * whether names are shown.
 */
package com.quavivik.ralnotor.module.discuss.ui.adapter.delegate

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.business.message.constant.Constant
import com.quavivik.ralnotor.business.utils.ChatUtils
import com.quavivik.ralnotor.imageloader.displayCircleImage
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.model.business.MessageVo
import com.quavivik.ralnotor.model.business.UserInfoVo
import com.quavivik.ralnotor.module.discuss.ui.adapter.DiscussMsgListAdapter
import com.quavivik.ralnotor.module.discuss.ui.view.DiscussMsgLayout
import com.quavivik.ralnotor.module.discuss.util.DiscussMsgUtils
import com.quavivik.ralnotor.module.emotion.utils.ChatEmoUtilsV2
import com.quavivik.ralnotor.widget.adapterdelegate.AdapterDelegate

/**
 * 圈聊消息中左边的文本信息
 */
open internal class DiscussMsgTextLeftDelegate(
        private val mContext: Context,
        private val mMessageItemClickListener: DiscussMsgListAdapter.OnMessageItemClickListener,
        private val mGetMessageListener: DiscussMsgLayout.OnGetMessageListener
) : AdapterDelegate<MessageVo>() {
    /**
     * Passed to getShowName on each bind; updateShowUserName changes it for rows bound later.
     */
    private var mShowName = true
    /**
     * Resolved once from the constructor context, so a later theme or configuration change is not
     * picked up by this instance.
     */
    private val mTintColor =
            ContextCompat.getColor(mContext, R.color.live_discuss_msg_bg_tint_color)

    override fun isForViewType(items: MessageVo, position: Int): Boolean {
        // Claims left-side messages of either plain text or rich text content type, as judged by
        // DiscussMsgUtils.isLeftType.
        return DiscussMsgUtils.isLeftType(items, Constant.CONTENT_TYPE_TEXT, Constant.CONTENT_TYPE_RICH_TEXT)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.live_item_chat_msg_text_left_discuss, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(items: MessageVo, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any?>) {
        // Holders of another type are skipped. The first row passes -1L as the previous time
        // because it has no predecessor.
        if (holder is ViewHolder) {
            // 设置时间,判断是否显示时间
            DiscussMsgUtils.setShowMsgTime(holder.tvTimeTip, items.createTime, if (holder.adapterPosition == 0) -1L else mGetMessageListener.getMessageCreateTime(holder.adapterPosition - 1))
            // 设置用户名
            holder.tvUserName.text = DiscussMsgUtils.getShowName(items, mShowName)

            // 设置用户头像
            val fromObj = items.fromObject
            // The avatar is set only when fromObject is a UserInfoVo; otherwise ivAvatar is not
            // touched here.
            if (fromObj is UserInfoVo) {
                holder.ivAvatar.displayCircleImage(fromObj.avatar, R.drawable
                        .cc_core_avatar_default_icon, R.drawable.cc_core_avatar_default_icon)
            }

            // Raw content is the default. It is replaced only when the type is rich text and
            // ChatUtils.getRichText returns a value, so a rich-text message that fails to yield
            // one still shows its raw content.
            var content: String = items.content
            // 获取talk文本语音富文本信息
            val talk = ChatUtils.getRichText(items)
            if (items.contentType == Constant.CONTENT_TYPE_RICH_TEXT && null != talk) {
                content = talk.displayContent
            }
            // 设置文本内容并显示表情
            ChatEmoUtilsV2.getShowString(mContext, content).apply {
                // The emoji-processed result, not the raw string, is what the view shows.
                holder.tvContent.text = this
            }
            // The tint is reapplied on every bind, so every row of this type gets the same bubble
            // colour.
            holder.tvContent.backgroundTintList = ColorStateList.valueOf(mTintColor)
        }
    }

    /**
     * 更新显示用户名
     * @param showUserName 是否显示
     */
    fun updateShowUserName(showUserName: Boolean) {
        // Takes effect on the next bind of each row, not on rows already on screen.
        mShowName = showUserName
    }


    /**
     * Inner so its long-click listener can reach the delegate's click listener; the listener is
     * attached once per holder.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /*** 消息时间  */
        val tvTimeTip: TextView = itemView.findViewById(R.id.tv_sendtime)
        /*** 用户头像  */
        val ivAvatar: ImageView = itemView.findViewById(R.id.iv_userhead)
        /*** 用户名称  */
        val tvUserName: TextView = itemView.findViewById(R.id.tv_username)
        /*** 消息内容  */
        val tvContent: TextView = itemView.findViewById<TextView>(R.id.tv_chatcontent).apply {
            setOnLongClickListener {
                // Returning false reports the long click as not consumed, so the view's default
                // long-press handling still runs after the listener is told.
                mMessageItemClickListener.onContentLongClick(adapterPosition)
                false
            }
        }

    }
}
