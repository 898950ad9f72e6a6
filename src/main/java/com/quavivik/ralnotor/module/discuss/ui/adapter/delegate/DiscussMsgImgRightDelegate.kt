/*
 * Draws image messages sent from the local user's side of the discussion list, reusing the
 * inherited image helpers, context, name flag and click listener from DiscussMsgImgLeftDelegate.
 * On each bind, the row's time tip is checked against the previous row's creation time. Name,
 * avatar and image box size are set next, then the image source is picked. For the user's own
 * messages it also shows upload progress and send status. The image then loads through loadImage.
 * Clicks are wired once in the ViewHolder and look up the message by adapterPosition when tapped,
 * so they always act on the row's current item.
 */
package com.quavivik.ralnotor.module.discuss.ui.adapter.delegate

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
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
 * 圈聊消息中右边的图片信息
 */
internal class DiscussMsgImgRightDelegate(
        context: Context,
        onMessageItemClickListener: DiscussMsgListAdapter.OnMessageItemClickListener,
        private val mGetMessageListener: DiscussMsgLayout.OnGetMessageListener
) : DiscussMsgImgLeftDelegate(context, onMessageItemClickListener, mGetMessageListener) {

    /**
     * Claims a message only when DiscussMsgUtils.isRightType accepts it for either of the two
     * image content types.
     */
    override fun isForViewType(item: MessageVo, position: Int): Boolean {
        return DiscussMsgUtils.isRightType(item, Constant.CONTENT_TYPE_IMAGEURL, Constant.CONTENT_TYPE_IMAGE)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.live_item_chat_msg_img_right_discuss, parent, false)
        return ViewHolder(view)
    }

    /**
     * Payloads are ignored, so every bind redraws the whole row. For the first row, -1L is passed
     * as the previous time because no earlier message exists; every other row uses the listener's
     * creation time for position - 1.
     */
    override fun onBindViewHolder(items: MessageVo, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        if (holder is ViewHolder) {
            // 设置时间,判断是否显示时间
            DiscussMsgUtils.setShowMsgTime(holder.tvTimeTip, items.createTime, if (holder.adapterPosition == 0) -1L else mGetMessageListener.getMessageCreateTime(holder.adapterPosition - 1))
            // 设置用户名
            holder.tvUserName.text = DiscussMsgUtils.getShowName(items, mShowName)

            // 设置用户头像
            val fromObj = items.fromObject
            // The avatar is only set when fromObject is a UserInfoVo; otherwise this method leaves
            // ivAvatar as it is.
            if (fromObj is UserInfoVo) {
                holder.ivAvatar.displayCircleImage(fromObj.avatar, R.drawable
                        .cc_core_avatar_default_icon, R.drawable.cc_core_avatar_default_icon)
            }

            // 设置图片区域大小
            val pictureVo = ChatUtils.getPictureResource(items)
            // pictureVo can be null here and is passed on as is; the progress overlay below is
            // skipped in that case.
            setImageSize(holder.ivContent, pictureVo)
            // 获取图片的线上链接地址
            var imgUrl: String = getImageThumbnailUrl(getPictureUploadUrl(items))
            // 设置状态
            if (DiscussMsgUtils.fromMe(items)) {
                // 获取发送的本地地址
                val localUrl =
                        DiscussMsgUtils.getPictureUrlOrLocalPath(mContext.applicationContext, items)
                // 如果本地地址不为空，则加载本地地址
                if (!TextUtils.isEmpty(localUrl)) {
                    // TextUtils.isEmpty is true for null, so localUrl is non-null past the check
                    // and the assertion holds; a non-empty local path replaces the online
                    // thumbnail.
                    imgUrl = localUrl!!
                }
                // 图片进度百分比
                if (null != pictureVo) {
                    // Only the Uploading status gets the overlay. For example, percent 45 shows
                    // "45%", dims the image to alpha 0.4 and adds the message background. Every
                    // other status hides the percent and restores full alpha with no background.
                    when (items.sendStatus) {
                        MessageVo.SENDSTATUS.Uploading  -> {
                            holder.tvPercent.visibility = View.VISIBLE
                            holder.tvPercent.text = "${pictureVo.percent}%"
                            holder.ivContent.alpha = 0.4f
                            holder.llImgContainer.setBackgroundResource(R.drawable.live_img_msg_bg)
                        }
                        else                         -> {
                            holder.tvPercent.visibility = View.GONE
                            holder.ivContent.alpha = 1.0f
                            holder.llImgContainer.background = null
                        }
                    }
                }

                // 消息发送状态
                when (items.sendStatus) {
                    // While sending, the failure icon is hidden and DiscussMsgUtils.processLoading
                    // decides what tvLoading shows.
                    MessageVo.SENDSTATUS.Ing  -> {
                        holder.ivFailed.visibility = View.GONE
                        DiscussMsgUtils.processLoading(holder.tvLoading, items)
                    }
                    // A failed send shows the failure icon, which the ViewHolder wires to resend.
                    MessageVo.SENDSTATUS.Err  -> {
                        holder.ivFailed.visibility = View.VISIBLE
                        holder.tvLoading.visibility = View.GONE
                    }
                    MessageVo.SENDSTATUS.Succ -> {
                        holder.ivFailed.visibility = View.GONE
                        holder.tvLoading.visibility = View.GONE
                    }
                    else -> {
                        // Unlisted statuses only hide the failure icon; tvLoading keeps whatever
                        // visibility it had.
                        holder.ivFailed.visibility = View.GONE
                    }
                }
            }

            // 加载图片
            loadImage(items, imgUrl, holder.ivContent, true)
        }
    }

    /**
     * Inner, so its listeners can reach the delegate's message listener and inherited members. The
     * listeners are attached once when the holder is created, not on each bind.
     */
    internal inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /*** 用户头像  */
        val ivAvatar: ImageView = itemView.findViewById(R.id.iv_userhead)
        /*** 用户名称  */
        val tvUserName: TextView = itemView.findViewById(R.id.tv_username)
        /*** 消息时间显示  */
        val tvTimeTip: TextView = itemView.findViewById(R.id.tv_sendtime)
        /*** 消息内容  */
        val ivContent: ImageView = itemView.findViewById<ImageView>(R.id.tv_chatcontent).apply {
            setOnClickListener {
                val loadStatus = this.getTag(R.id.live_id_load_pic_status)
                // A tap on an image whose status tag equals LOAD_PIC_FAIL retries the load; any
                // other tap counts as opening the image.
                if (null != loadStatus && loadStatus as Int == LOAD_PIC_FAIL) {
                    // When no message is found for the position, the tap does nothing.
                    val message = mGetMessageListener.getMessageOrNull(adapterPosition)
                    if (null != message) {
                        val uploadUrl = getPictureUploadUrl(message)
                        val imgUrl = getImageThumbnailUrl(uploadUrl)
                        // 加载本地图片
                        val localUrl =
                                DiscussMsgUtils.getPictureUrlOrLocalPath(mContext.applicationContext, message)
                        // Mirrors the bind's choice of local path over thumbnail, but applies it
                        // to any message, not only the user's own, and passes false where the bind
                        // passes true.
                        loadImage(message, if (!TextUtils.isEmpty(localUrl)) localUrl else imgUrl, this, false)
                    }
                } else {
                    // Hands the current adapter position to the click listener rather than the
                    // message itself.
                    mMessageItemClickListenerListener.onImageClick(adapterPosition)
                }
            }
        }
        /*** 加载条百分比  */
        val tvPercent: TextView = itemView.findViewById(R.id.progress_persent)
        /*** 图片消息框背景  */
        val llImgContainer: LinearLayout = itemView.findViewById(R.id.img_container)
        /*** 图片消息加载中组件  */
        val tvLoading: TextView = itemView.findViewById(R.id.tv_pic_loading)
        /*** 图片消息发送失败组件  */
        val ivFailed: ImageView = itemView.findViewById<ImageView>(R.id.iv_msg_send_fail).apply {
            setOnClickListener {
                // Resend is requested by adapter position; the listener must resolve the message.
                mMessageItemClickListenerListener.onResendClick(adapterPosition)
            }
        }

    }

}
