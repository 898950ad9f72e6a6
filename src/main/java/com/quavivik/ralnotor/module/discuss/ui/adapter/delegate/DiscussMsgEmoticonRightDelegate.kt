/*
 * Renders one emoticon sticker message on the right side of the discussion list, using the parent
 * left delegate's showUrlEmoticon, showCodeEmoticon and reloadEmoticon to draw the sticker.
 * Binding fills the time tip, name, avatar and sticker, then, for messages from the current user,
 * turns the send status into the percent, loading and failure views. The ViewHolder looks up the
 * message by adapter position at the moment of a tap. A tap can retry a failed sticker load, open
 * a preview of the local file, or request a resend.
 */
package com.quavivik.ralnotor.module.discuss.ui.adapter.delegate

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.business.message.constant.Constant
import com.quavivik.ralnotor.business.utils.ChatUtils
import com.quavivik.ralnotor.emoticon.core.GifPreviewActivity
import com.quavivik.ralnotor.imageloader.displayCircleImage
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.model.business.MessageVo
import com.quavivik.ralnotor.model.business.UserInfoVo
import com.quavivik.ralnotor.module.discuss.ui.adapter.DiscussMsgListAdapter
import com.quavivik.ralnotor.module.discuss.ui.view.DiscussMsgLayout
import com.quavivik.ralnotor.module.discuss.util.DiscussMsgUtils

/**
 * Takes the same listeners as the parent and keeps its own references to them for the
 * previous-message lookup during binding and for the ViewHolder click handlers.
 */
class DiscussMsgEmoticonRightDelegate(
    mContext: Context,
    private val mOnMessageItemClickListenerListener: DiscussMsgListAdapter.OnMessageItemClickListener,
    private val mGetMessageListener: DiscussMsgLayout.OnGetMessageListener
) :
    DiscussMsgEmoticonLeftDelegate(mContext, mOnMessageItemClickListenerListener, mGetMessageListener) {

    override fun isForViewType(
        items: MessageVo,
        position: Int
    ): Boolean {
        // Claims a message only when DiscussMsgUtils.isRightType accepts it for either the sticker
        // code or the sticker URL content type.
        return DiscussMsgUtils.isRightType(items, Constant.CONTENT_TYPE_EMOTICON_STICKER_CODE, Constant.CONTENT_TYPE_EMOTICON_STICKER_URL)
    }

    /**
     * 创建ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(
                R.layout.live_item_chat_msg_emoticon_sticker_code_right_discuss, parent, false))
    }

    override fun onBindViewHolder(
        items: MessageVo,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // Only this delegate's own ViewHolder is bound; any other holder type is left untouched.
        if (holder is ViewHolder) {
            // The time tip is compared with the create time of the item just above, so the first
            // row passes -1 because nothing comes before it.
            holder.let { holder ->
                //设置时间tip
                DiscussMsgUtils.setShowMsgTime(holder.tvTimeTip, items.createTime,
                        if (holder.adapterPosition == 0)
                            -1
                        else
                            mGetMessageListener.getMessageCreateTime(holder.adapterPosition - 1))
                //没找到资源
                holder.tvStickerNotFound.visibility = View.GONE
                //设置用户名
                holder.tvUserName.text = DiscussMsgUtils.getShowName(items, mShowName)
                //加载头像
                val userModel = items.fromObject
                if (userModel is UserInfoVo) {
                    holder.ivAvatar.displayCircleImage(userModel.avatar,
                        R.drawable.cc_core_avatar_default_icon, R.drawable.cc_core_avatar_default_icon)
                }
                // A non-null picture resource sends the sticker through the URL path, otherwise it
                // is drawn from its code; the not-found label was hidden above so a recycled
                // holder does not keep it, and showCodeEmoticon receives it for this item.
                var resource = ChatUtils.getPictureResource(items)

                if (resource != null) {
                    showUrlEmoticon(holder.ivContent, items)
                } else {
                    showCodeEmoticon(holder.ivContent, holder.tvStickerNotFound, items)
                }
                // Holders are recycled, so the percent label, alpha and container background are
                // reset first and only then changed by the send status; messages not from the
                // current user skip this whole block.
                if (DiscussMsgUtils.fromMe(items)) {
                    holder.tvPercent.visibility = View.GONE
                    holder.ivContent.alpha = 1f
                    holder.llImgContainer.background = null
                    when (items.sendStatus) {
                        // While uploading, the label shows the resource percent, for example 45
                        // becomes "45%", and the sticker is dimmed to 40% opacity on the image
                        // message background.
                        MessageVo.SENDSTATUS.Uploading -> {
                            holder.tvPercent.visibility = View.VISIBLE
                            holder.tvPercent.text = "${resource!!.percent}%"
                            holder.ivContent.alpha = 0.4f
                            holder.llImgContainer.setBackgroundResource(R.drawable.live_img_msg_bg)
                            holder.ivFailed.visibility = View.GONE
                            holder.tvLoading.visibility = View.GONE
                        }
                        // While sending, the loading label is handled by
                        // DiscussMsgUtils.processLoading. On failure only the fail icon shows, and
                        // on success both indicators are hidden. Any other status leaves these
                        // views as they were.
                        MessageVo.SENDSTATUS.Ing -> {
                            holder.ivFailed.visibility = View.GONE
                            DiscussMsgUtils.processLoading(holder.tvLoading, items)
                        }
                        MessageVo.SENDSTATUS.Err -> {
                            holder.ivFailed.visibility = View.VISIBLE
                            holder.tvLoading.visibility = View.GONE
                        }
                        MessageVo.SENDSTATUS.Succ -> {
                            holder.ivFailed.visibility = View.GONE
                            holder.tvLoading.visibility = View.GONE
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds every child view once, when the holder is created, and wires the click handlers; each
     * handler reads adapterPosition at tap time, not at bind time.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTimeTip: TextView
        val ivAvatar: ImageView
        val tvUserName: TextView
        val ivContent: ImageView
        val tvStickerNotFound: TextView
        val tvPercent: TextView
        val llImgContainer: LinearLayout
        val tvLoading: TextView
        val ivFailed: ImageView
        val rlContentContainer: FrameLayout

        init {
            tvTimeTip = itemView.findViewById(R.id.tv_sendtime)
            ivAvatar = itemView.findViewById(R.id.iv_userhead)
            tvUserName = itemView.findViewById(R.id.tv_username)
            ivContent = itemView.findViewById(R.id.tv_chatcontent)
            // Reports the long press and returns false, so the long click is not marked as
            // consumed.
            ivContent.setOnLongClickListener {
                mOnMessageItemClickListenerListener.onContentLongClick(adapterPosition)
                false
            }
            tvStickerNotFound = itemView.findViewById(R.id.tv_chatcontent_sticker_not_found)
            tvPercent = itemView.findViewById(R.id.progress_persent)
            llImgContainer = itemView.findViewById(R.id.img_container)
            tvLoading = itemView.findViewById(R.id.tv_pic_loading)
            ivFailed = itemView.findViewById(R.id.iv_msg_send_fail)
            // The fail icon asks the adapter listener to resend the message at the holder's
            // current position.
            ivFailed.setOnClickListener({ mOnMessageItemClickListenerListener.onResendClick(adapterPosition) })
            rlContentContainer = itemView.findViewById(R.id.rl_chatcontent)
            rlContentContainer.setOnClickListener {
                // The sticker load status is stored as an Int tag on ivContent; a LOAD_PIC_FAIL
                // value makes the tap retry the load instead of opening a preview.
                val tag = ivContent.getTag(R.id.live_id_load_sticker_status)
                if (tag != null && tag as Int == LOAD_PIC_FAIL) {
                    // If getMessageOrNull returns null for the current position, the tap does
                    // nothing.
                    val message: MessageVo? = mGetMessageListener.getMessageOrNull(adapterPosition)
                    message?.let {
                        reloadEmoticon(ivContent, tvStickerNotFound, message)
                    }
                } else {
                    val messageItem = mGetMessageListener.getMessageOrNull(adapterPosition)
                    messageItem?.let {
                        val appContext = itemView.context.applicationContext

                        // The preview needs a local file path; when the path is empty the tap is
                        // ignored.
                        val localPath = DiscussMsgUtils.getEmoticonImgPath(appContext, messageItem)
                        if (TextUtils.isEmpty(localPath)) {
                            return@let
                        }

                        GifPreviewActivity.startActivity(rlContentContainer.context, localPath)
                    }
                }
            }
        }
    }
}
