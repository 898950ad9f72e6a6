/*
 * Renders the current user's own text and rich-text messages as one delegate of the discussion
 * message list adapter. isForViewType claims items through DiscussMsgUtils.isRightType with the
 * text and rich-text content types, onCreateViewHolder inflates the row, and onBindViewHolder
 * fills the time tip, name, avatar, content and send status. The previous message's create time
 * comes from the OnGetMessageListener. mShowName is the delegate's only mutable state:
 * updateShowUserName sets it, and each bind reads it.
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
import com.quavivik.ralnotor.business.message.vo.RichText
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
 * 边聊区消息列表的..文本消息（自己发的）
 */
class DiscussMsgTextRightDelegate(
    private val mContext: Context,
    private val mOnMessageItemClickListenerListener: DiscussMsgListAdapter.OnMessageItemClickListener,
    private val mGetMessageListener: DiscussMsgLayout.OnGetMessageListener
) : AdapterDelegate<MessageVo>() {

    private val TAG = "DiscussMsgTextRightDele"

    /**
     * Defaults to true; a change only shows on rows bound afterwards, because rows already on
     * screen keep their text until they are rebound.
     */
    private var mShowName = true

    // 聊天区消息着色
    private val mTintColor = ContextCompat.getColor(mContext, R.color.live_discuss_msg_bg_tint_color)

    override fun isForViewType(items: MessageVo, position: Int): Boolean {
        // 1：文本消息，12：富文本消息
        return DiscussMsgUtils.isRightType(
            items,
            Constant.CONTENT_TYPE_TEXT,
            Constant.CONTENT_TYPE_RICH_TEXT
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder? {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.live_item_chat_msg_text_right_discuss, parent, false)
        )
    }

    override fun onBindViewHolder(
        items: MessageVo,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // A holder of any other type is left untouched, so nothing is bound for it.
        if (holder is ViewHolder) {
            // 展示时间tip
            DiscussMsgUtils.setShowMsgTime(
                holder.tvTimeTip,
                items.createTime,
                if (holder.adapterPosition == 0) {
                    -1L
                } else {
                    // The first row passes -1L as the previous time because no message precedes
                    // it; any other row uses the create time of the row above, looked up by holder
                    // position.
                    mGetMessageListener.getMessageCreateTime(holder.adapterPosition - 1)
                }
            )
            holder.tvUserName.text = DiscussMsgUtils.getShowName(items, mShowName)
            (items.fromObject as? UserInfoVo)?.let {
                // When fromObject is not a UserInfoVo, this bind does not touch the avatar view.
                holder.ivAvatar.displayCircleImage(
                    it.avatar,
                    R.drawable.cc_core_avatar_default_icon,
                    R.drawable.cc_core_avatar_default_icon
                )
            }

            var content: String = items.content
            val richText: RichText? = ChatUtils.getRichText(items)
            // Rich text is used only when the type is rich text and parsing returned a value; for
            // example, a rich-text message whose RichText is null falls back to items.content.
            if (items.contentType == Constant.CONTENT_TYPE_RICH_TEXT && richText != null) {
                content = richText.displayContent
            }
            // The chosen string goes through ChatEmoUtilsV2.getShowString before display.
            holder.tvContent.text = ChatEmoUtilsV2.getShowString(mContext, content)
            // The tint colour is resolved once at construction and reapplied on every bind.
            holder.tvContent.backgroundTintList = ColorStateList.valueOf(mTintColor)

            // Send-status views change only for messages from the current user; for other messages
            // they keep whatever state they already had.
            if (DiscussMsgUtils.fromMe(items)) {
                // Any status other than these three leaves both indicators as they were.
                when (items.sendStatus) {
                    // 发送成功
                    MessageVo.SENDSTATUS.Succ -> {
                        holder.ivFailed.visibility = View.GONE
                        holder.tvLoading.visibility = View.GONE
                    }
                    // 发送失败
                    MessageVo.SENDSTATUS.Err -> {
                        holder.ivFailed.visibility = View.VISIBLE
                        holder.tvLoading.visibility = View.GONE
                    }
                    // 发送中
                    MessageVo.SENDSTATUS.Ing -> {
                        // In the sending state the failure icon is hidden and processLoading runs.
                        holder.ivFailed.visibility = View.GONE
                        // The loading view's visibility is left to processLoading rather than set
                        // here.
                        DiscussMsgUtils.processLoading(holder.tvLoading, items)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * 更新是否显示用户名
     */
    fun updateShowUserName(showUserName: Boolean) {
        mShowName = showUserName
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        //时间展示
        val tvTimeTip: TextView = itemView.findViewById<TextView>(R.id.tv_sendtime)
        //用户头像
        val ivAvatar: ImageView = itemView.findViewById(R.id.iv_userhead)
        //用户名
        val tvUserName: TextView = itemView.findViewById(R.id.tv_username)
        //文本消息内容展示
        val tvContent: TextView = itemView.findViewById(R.id.tv_chatcontent)
        //发送中
        val tvLoading: TextView = itemView.findViewById(R.id.tv_pic_loading)
        //发送失败
        val ivFailed: ImageView = itemView.findViewById(R.id.iv_msg_send_fail)

        init {
            //文本信息长按回调
            tvContent.setOnLongClickListener {
                // adapterPosition is read when the click happens, so the callback gets the row's
                // current position rather than the one it had at creation.
                mOnMessageItemClickListenerListener.onContentLongClick(adapterPosition)
                // false 不消耗事件
                false
            }
            //需要重新发送的时候回调
            ivFailed.setOnClickListener {
                // Tapping the failure icon reports the row's current position so the listener can
                // resend that message.
                mOnMessageItemClickListenerListener.onResendClick(adapterPosition)
            }
        }
    }
}
