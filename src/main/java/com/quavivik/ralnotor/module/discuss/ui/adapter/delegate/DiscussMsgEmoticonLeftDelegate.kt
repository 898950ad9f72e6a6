/*
 * Renders incoming (left-side) sticker emoticon messages in the discussion message list.
 * onBindViewHolder fills the time tip, the name and the avatar, then loads the sticker in one of
 * two ways: from a URL when contentObject is a PictureVo, or otherwise from a code mapped to a
 * local resource. Both load paths store a success or failure tag on the content image. The
 * ViewHolder's click and long-click listeners read that tag and fetch the current message by
 * adapter position through OnGetMessageListener. A long click is reported only for a loaded
 * sticker, and a click on a failed sticker reloads it instead of opening the preview.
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
import com.quavivik.ralnotor.business.message.vo.PictureVo
import com.quavivik.ralnotor.emoticon.core.GifPreviewActivity
import com.quavivik.ralnotor.emoticon.core.resource.EmoticonResourceUtils
import com.quavivik.ralnotor.emoticon.core.utils.imageloader.EmoticonImageLoader
import com.quavivik.ralnotor.emoticon.core.utils.imageloader.PlaceHolderConfig
import com.quavivik.ralnotor.imageloader.displayCircleImage
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.model.business.MessageVo
import com.quavivik.ralnotor.model.business.UserInfoVo
import com.quavivik.ralnotor.module.discuss.ui.adapter.DiscussMsgListAdapter
import com.quavivik.ralnotor.module.discuss.ui.view.DiscussMsgLayout
import com.quavivik.ralnotor.module.discuss.util.DiscussMsgUtils

open class DiscussMsgEmoticonLeftDelegate(context: Context,
    private val mOnMessageItemClickListenerListener: DiscussMsgListAdapter.OnMessageItemClickListener,
    private val mGetMessageListener: DiscussMsgLayout.OnGetMessageListener)
    : AbstractDiscussMsgImageDelegate(context) {
    /**
     * Placeholder set used only by showCodeEmoticon.
     */
    private val mGifCodePlaceHolderConfig = PlaceHolderConfig(R.drawable.live_image_show_gif_loading,
        R.drawable.live_image_show_gif_retry)
    /**
     * Placeholder set used only by showUrlEmoticon.
     */
    private val mGifPlaceHolderConfig = PlaceHolderConfig(R.drawable.live_image_show_loading,
        R.drawable.live_image_show_retry)
    /**
     * Both sticker content types, code and URL, are claimed here for left-side messages, so they
     * share one layout.
     */
    override fun isForViewType(items: MessageVo, position: Int): Boolean {
        return DiscussMsgUtils.isLeftType(items, Constant.CONTENT_TYPE_EMOTICON_STICKER_CODE, Constant.CONTENT_TYPE_EMOTICON_STICKER_URL)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.live_item_chat_msg_emoticon_sticker_code_left_discuss, parent, false))
    }

    override fun onBindViewHolder(items: MessageVo, position: Int, holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>) {
        if (holder !is ViewHolder) {
            return
        }
        // The first row has no earlier message, so -1L is passed. Every other row passes the
        // create time of the message one position above.
        DiscussMsgUtils.setShowMsgTime(holder.tvTimeTip, items.createTime,
            if (holder.adapterPosition == 0) -1L else mGetMessageListener.getMessageCreateTime(
                holder.adapterPosition - 1))
        // Holders are recycled and the URL path never touches this view, so it is hidden here.
        // Only showCodeEmoticon may show it again.
        holder.tvStickerNotFound.visibility = View.GONE
        holder.tvUserName.text = DiscussMsgUtils.getShowName(items, mShowName)
        val userInfo = items.fromObject
        // fromObject is untyped, so the avatar is loaded only when it holds a UserInfoVo.
        if (userInfo != null && userInfo is UserInfoVo) {
            holder.ivAvatar.displayCircleImage(userInfo.avatar, R.drawable.cc_core_avatar_default_icon,
                R.drawable.cc_core_avatar_default_icon)
        }
        // A PictureVo content object selects the URL path. Anything else, including null, falls
        // back to resolving items.content as a sticker code.
        if (items.contentObject != null && items.contentObject is PictureVo) {
            showUrlEmoticon(holder.ivContent, items)
        } else {
            showCodeEmoticon(holder.ivContent, holder.tvStickerNotFound, items)
        }
    }

    /**
     * Repeats the branch choice of onBindViewHolder so the click listener can retry a failed load
     * with the same rules.
     */
    protected fun reloadEmoticon(targetView: ImageView, notFountView: View, items: MessageVo) {
        if (items.contentObject != null && items.contentObject is PictureVo) {
            showUrlEmoticon(targetView, items)
        } else {
            showCodeEmoticon(targetView, notFountView, items)
        }
    }

    protected fun showCodeEmoticon(targetView: ImageView, notFountView: View, items: MessageVo) {
        val content = items.content
        // The raw content is first reduced to a code and then mapped to a local resource id. An
        // empty id means no local sticker matches.
        val picId = EmoticonResourceUtils.getLocalEmoticonResIdByCode(DiscussMsgUtils.resolveCode(content))
        // In this branch no load starts and no status tag is written, so the click handlers see
        // whatever tag the view already carries.
        if (TextUtils.isEmpty(picId)) {
            notFountView.visibility = View.VISIBLE
            targetView.visibility = View.GONE
        } else {
            notFountView.visibility = View.GONE
            targetView.visibility = View.VISIBLE
            // Runs when the load finishes. It colors the view by outcome and records the status
            // that the ViewHolder listeners check.
            val loadFinishListener = object : EmoticonImageLoader.LoadImageCompleteListener {
                override fun onLoadImageComplete(success: Boolean) {
                    DiscussMsgUtils.setLoadStatusViewColor(targetView, success)
                    targetView.setTag(R.id.live_id_load_sticker_status,
                        if (success) LOAD_PIC_SUCCESS else LOAD_PIC_FAIL)
                }
            }
            EmoticonImageLoader.displayImage(picId, targetView, true, mGifCodePlaceHolderConfig, loadFinishListener)
        }
    }

    protected fun showUrlEmoticon(targetView: ImageView, items: MessageVo) {
        targetView.visibility = View.VISIBLE
        // Callers check that contentObject is a PictureVo before calling, so this cast matches,
        // and the size is applied before loading starts.
        setImageSize(targetView, items.contentObject as PictureVo)
        val loadFinishListener = object : EmoticonImageLoader.LoadImageCompleteListener {
            override fun onLoadImageComplete(success: Boolean) {
                DiscussMsgUtils.setLoadStatusViewColor(targetView, success)
                targetView.setTag(R.id.live_id_load_sticker_status,
                    if (success) LOAD_PIC_SUCCESS else LOAD_PIC_FAIL)
            }
        }
        EmoticonImageLoader.displayImage(getPictureUploadUrl(items), targetView, true, mGifPlaceHolderConfig,
            loadFinishListener)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTimeTip: TextView
        val ivAvatar: ImageView
        val tvUserName: TextView
        val ivContent: ImageView
        val tvStickerNotFound: TextView
        val llContentContainer: LinearLayout
        init {
            ivContent = itemView.findViewById(R.id.tv_chatcontent)
            ivContent.setOnLongClickListener {
                // With no status tag, because the load is still pending or never started, the long
                // click is not reported.
                val stickerLoadStatus = ivContent.getTag(R.id.live_id_load_sticker_status) ?: return@setOnLongClickListener false
                if (stickerLoadStatus is Int
                    && stickerLoadStatus == LOAD_PIC_SUCCESS) {
                    mOnMessageItemClickListenerListener.onContentLongClick(adapterPosition)
                }
                // Every path returns false, so the long click is never marked as consumed.
                return@setOnLongClickListener false
            }
            llContentContainer = itemView.findViewById(R.id.rl_chatcontent)
            // A failed load is retried on click; otherwise the emoticon opens in the preview
            llContentContainer.setOnClickListener {
                val stickerLoadStatus = ivContent.getTag(R.id.live_id_load_sticker_status)
                // Only an explicit failure tag triggers a reload. A success tag or a missing tag
                // both fall through to the preview branch.
                if (stickerLoadStatus != null
                    && stickerLoadStatus as Int == LOAD_PIC_FAIL) {
                    // The message is looked up by the current adapter position at click time, so a
                    // null result skips the reload.
                    val items = mGetMessageListener.getMessageOrNull(adapterPosition)
                    if (items != null) {
                        reloadEmoticon(ivContent, tvStickerNotFound, items)
                    }
                } else {
                    val items = mGetMessageListener.getMessageOrNull(adapterPosition)
                    if (items != null) {
                        val emoticonImgPath = DiscussMsgUtils.getEmoticonImgPath(itemView.context.applicationContext,
                            items)
                        // Without a resolved image path there is nothing to preview, so the click
                        // does nothing.
                        if (TextUtils.isEmpty(emoticonImgPath)) {
                            return@setOnClickListener
                        }
                        GifPreviewActivity.startActivity(llContentContainer.context, emoticonImgPath)
                    }
                }
            }
            // These views are looked up after the listeners are attached. The listeners read
            // tvStickerNotFound only when a click happens, by which point it has been assigned.
            tvStickerNotFound = itemView.findViewById(R.id.tv_chatcontent_sticker_not_found)
            tvTimeTip = itemView.findViewById(R.id.tv_sendtime)
            ivAvatar = itemView.findViewById(R.id.iv_userhead)
            tvUserName = itemView.findViewById(R.id.tv_username)
        }
    }
}
