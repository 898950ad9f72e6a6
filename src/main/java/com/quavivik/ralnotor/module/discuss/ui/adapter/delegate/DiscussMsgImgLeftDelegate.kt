/*
 * Renders one image message on the left side of the discussion list, using the sizing and loading
 * helpers of AbstractDiscussMsgImageDelegate. Binding fills the time tip, sender name and avatar,
 * sizes the image view from the message's picture resource and then loads the image. Tapping the
 * image retries the load if the last attempt was tagged as failed; otherwise it passes the
 * position to the item click listener.
 */
package com.quavivik.ralnotor.module.discuss.ui.adapter.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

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

/**
 * Open so that subclasses can reuse this binding; the context and click listener are protected for
 * them, while the message lookup listener stays private to this class.
 */
open class DiscussMsgImgLeftDelegate(protected val context: Context,
                                     protected val mMessageItemClickListenerListener: DiscussMsgListAdapter.OnMessageItemClickListener,
                                     private val mGetMessageListener: DiscussMsgLayout.OnGetMessageListener) : AbstractDiscussMsgImageDelegate(context) {

    override fun isForViewType(item: MessageVo, position: Int): Boolean {
        // Claims a message only when DiscussMsgUtils.isLeftType accepts it for either the image
        // URL or the image content type.
        return DiscussMsgUtils.isLeftType(item, Constant.CONTENT_TYPE_IMAGEURL, Constant.CONTENT_TYPE_IMAGE)
    }

    /**
     * 创建ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.live_item_chat_msg_img_left_discuss, parent, false))
    }

    override fun onBindViewHolder(items: MessageVo, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        if (holder is ViewHolder) {
            // The time tip is compared with the create time of the item above, and the first row
            // passes -1 because it has no predecessor. The avatar is loaded only when fromObject
            // is a UserInfoVo.
            holder.let { holder ->
                //设置时间tip
                DiscussMsgUtils.setShowMsgTime(holder.tvTimeTip, items.createTime,
                    if (holder.adapterPosition == 0)
                        -1
                    else
                        mGetMessageListener.getMessageCreateTime(holder.adapterPosition - 1))

                //设置用户名
                holder.tvUserName.text = DiscussMsgUtils.getShowName(items, mShowName)
                //加载头像
                val userModel = items.fromObject
                if (userModel is UserInfoVo) {
                    holder.ivAvatar.displayCircleImage(userModel.avatar,
                        R.drawable.cc_core_avatar_default_icon,
                        R.drawable.cc_core_avatar_default_icon)
                }

                //加载普通图片
                val pictureVo = ChatUtils.getPictureResource(items)
                // The size is applied before loadImage on every bind, so a recycled view is
                // resized for this message's picture before the new load starts.
                setImageSize(holder.ivContent, pictureVo)
                loadImage(items, holder.ivContent, false)
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView
        val tvUserName: TextView
        val tvTimeTip: TextView
        val ivContent: ImageView

        init {
            ivAvatar = itemView.findViewById(R.id.iv_userhead)
            tvUserName = itemView.findViewById(R.id.tv_username)
            tvTimeTip = itemView.findViewById(R.id.tv_sendtime)
            ivContent = itemView.findViewById(R.id.tv_chatcontent)
            ivContent.setOnClickListener {
                // The load status tag on ivContent decides the tap. LOAD_PIC_FAIL retries
                // loadImage for the message now at this position, which is skipped if
                // getMessageOrNull returns null. No tag, or any other value, opens the image
                // through onImageClick.
                val tag = ivContent.getTag(R.id.live_id_load_pic_status)
                if (tag != null && tag as Int == LOAD_PIC_FAIL) {
                    val message: MessageVo? = mGetMessageListener.getMessageOrNull(adapterPosition)
                    message?.let {
                        loadImage(message, ivContent, false)
                    }
                } else {
                    mMessageItemClickListenerListener.onImageClick(adapterPosition)
                }
            }
        }
    }
}
