/*
 * Shows a chat message list in a RecyclerView by handing each MessageVo to one of several
 * delegates held in an AdapterDelegatesManager, which chooses the view type, creates the holder
 * and binds it. The adapter owns the message list, and every change to it is made here and
 * followed by the matching notify call, so RecyclerView's view of the list stays in step. The
 * delegates read neighbouring messages through a shared lookup object. init must run before the
 * adapter is attached, because the delegates are only created and registered there.
 */
package com.quavivik.ralnotor.module.discuss.ui.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.model.business.MessageVo
import com.quavivik.ralnotor.module.discuss.ui.adapter.delegate.DiscussMsgEmoticonLeftDelegate
import com.quavivik.ralnotor.module.discuss.ui.adapter.delegate.DiscussMsgEmoticonRightDelegate
import com.quavivik.ralnotor.module.discuss.ui.adapter.delegate.DiscussMsgImgLeftDelegate
import com.quavivik.ralnotor.module.discuss.ui.adapter.delegate.DiscussMsgImgRightDelegate
import com.quavivik.ralnotor.module.discuss.ui.adapter.delegate.DiscussMsgSystemDelegate
import com.quavivik.ralnotor.module.discuss.ui.adapter.delegate.DiscussMsgTextLeftDelegate
import com.quavivik.ralnotor.module.discuss.ui.adapter.delegate.DiscussMsgTextRightDelegate
import com.quavivik.ralnotor.module.discuss.ui.view.DiscussMsgLayout
import com.quavivik.ralnotor.widget.adapterdelegate.AdapterDelegatesManager

/**
 * If a list is passed in, the adapter edits that same list object in place; the default is a new
 * empty list.
 */
class DiscussMsgListAdapter(
    val mContext: Context, private val mDataList: MutableList<MessageVo> = mutableListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * 左侧图文I
     */
    private var mLeftImageDelegate: DiscussMsgImgLeftDelegate? = null

    /**
     * 右侧图文I
     */
    private var mRightImageDelegate: DiscussMsgImgRightDelegate? = null

    /**
     * 左侧文本
     */
    private var mLeftTextDelegate: DiscussMsgTextLeftDelegate? = null

    /**
     * 右侧文本
     */
    private var mRightTextDelegate: DiscussMsgTextRightDelegate? = null

    /**
     * 左侧表情
     */
    private var mLeftEmoticonDelegate: DiscussMsgEmoticonLeftDelegate? = null

    /**
     * 右侧表情
     */
    private var mRightEmoticonDelegate: DiscussMsgEmoticonRightDelegate? = null

    /**
     * 系统消息
     */
    private var mSystemDelegate: DiscussMsgSystemDelegate? = null

    private val mAdapterDelegatesManager = AdapterDelegatesManager<MessageVo>()

    /**
     * Gives delegates read access to any message by position, for example to compare a row with
     * the one before it. Positions outside the list give null, or -1 for the create time.
     */
    private val mGetOtherMessageClickListener = object : DiscussMsgLayout.OnGetMessageListener {
        override fun getMessageCreateTime(position: Int): Long {
            return mDataList.getOrNull(position)?.createTime ?: -1
        }

        override fun getMessageOrNull(position: Int): MessageVo? {
            return mDataList.getOrNull(position)
        }
    }

    interface OnMessageItemClickListener {
        fun onImageClick(position: Int)

        fun onContentLongClick(position: Int)

        fun onResendClick(position: Int)
    }

    /**
     * Builds the left and right image, text and emoticon delegates, each with the caller's click
     * listener and the shared lookup, plus the system delegate, and registers them all with the
     * manager. Until this runs, the manager has no delegates to choose from, and
     * updateShowUserName does nothing.
     */
    fun init(onMessageItemClickListener: OnMessageItemClickListener) {
        mLeftImageDelegate =
            DiscussMsgImgLeftDelegate(mContext, onMessageItemClickListener, mGetOtherMessageClickListener)
        mRightImageDelegate =
            DiscussMsgImgRightDelegate(mContext, onMessageItemClickListener, mGetOtherMessageClickListener)
        mAdapterDelegatesManager.addDelegate(mLeftImageDelegate!!)
        mAdapterDelegatesManager.addDelegate(mRightImageDelegate!!)
        mLeftTextDelegate =
            DiscussMsgTextLeftDelegate(mContext, onMessageItemClickListener, mGetOtherMessageClickListener)
        mRightTextDelegate =
            DiscussMsgTextRightDelegate(mContext, onMessageItemClickListener, mGetOtherMessageClickListener)
        mAdapterDelegatesManager.addDelegate(mLeftTextDelegate!!)
        mAdapterDelegatesManager.addDelegate(mRightTextDelegate!!)
        mLeftEmoticonDelegate =
            DiscussMsgEmoticonLeftDelegate(mContext, onMessageItemClickListener, mGetOtherMessageClickListener)
        mRightEmoticonDelegate =
            DiscussMsgEmoticonRightDelegate(mContext, onMessageItemClickListener, mGetOtherMessageClickListener)
        mAdapterDelegatesManager.addDelegate(mLeftEmoticonDelegate!!)
        mAdapterDelegatesManager.addDelegate(mRightEmoticonDelegate!!)
        mSystemDelegate = DiscussMsgSystemDelegate(mContext)
        mAdapterDelegatesManager.addDelegate(mSystemDelegate!!)
    }

    /**
     * The manager picks the type from the message itself, so each message's content decides which
     * delegate draws it.
     */
    override fun getItemViewType(position: Int): Int {
        return mAdapterDelegatesManager.getItemViewType(mDataList[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder = mAdapterDelegatesManager.onCreateViewHolder(parent, viewType)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        mAdapterDelegatesManager.onBindViewHolder(mDataList[position], position, holder)
    }

    override fun getItemCount() = mDataList.size

    fun addMessage(messageVo: MessageVo) {
        mDataList.add(messageVo)
        notifyItemInserted(mDataList.size - 1)
    }

    /**
     * With clear set, the list is replaced and fully refreshed. Otherwise the new items are
     * appended and only that range is announced: with 3 items and 2 added, this calls
     * notifyItemRangeInserted(3, 2).
     */
    fun addMessage(messageVoList: List<MessageVo>, clear: Boolean = false) {
        if (clear) {
            mDataList.clear()
            mDataList.addAll(messageVoList)
            notifyDataSetChanged()
        } else {
            val start = mDataList.size
            mDataList.addAll(messageVoList)
            notifyItemRangeInserted(start, messageVoList.size)
        }
    }

    /**
     * Uses createTime as the identity of a message. The search runs from the newest end and
     * replaces only the first match it finds. With times [100, 200, 200], an update at time 200
     * replaces index 2. If nothing matches, nothing changes and no notify call is made.
     */
    fun updateMessage(messageVo: MessageVo) {
        var position = -1
        for (i in mDataList.size - 1 downTo 0) {
            if (mDataList[i].createTime == messageVo.createTime) {
                mDataList[i] = messageVo
                position = i
                break
            }
        }

        if (position != -1) {
            notifyItemChanged(position)
        }
    }

    fun getMessage(position: Int): MessageVo? {
        return mDataList.getOrNull(position)
    }

    /**
     * Returns the backing list itself, not a copy, so it reflects later adds and removals.
     */
    fun getAllMessage(): List<MessageVo> {
        return mDataList
    }

    /**
     * Only passes the flag on to each delegate; no notify call is made here.
     */
    fun updateShowUserName(showUserName: Boolean) {
        mLeftImageDelegate?.updateShowUserName(showUserName)
        mRightImageDelegate?.updateShowUserName(showUserName)
        mLeftTextDelegate?.updateShowUserName(showUserName)
        mRightTextDelegate?.updateShowUserName(showUserName)
        mLeftEmoticonDelegate?.updateShowUserName(showUserName)
        mRightEmoticonDelegate?.updateShowUserName(showUserName)
        mSystemDelegate?.updateShowUserName(showUserName)
    }

    /**
     * indexOf finds the first element equal to the given message. When there is none it returns
     * -1, which fails the range check, so the case is only logged.
     */
    fun removeMessage(messageVo: MessageVo) {
        val position = mDataList.indexOf(messageVo)
        if (position in 0..(mDataList.size - 1)) {
            mDataList.removeAt(position)
            notifyItemRemoved(position)
        } else {
            LogUtils.d("DiscussMsgListAdapter", "position $position not in list")
        }
    }
}
