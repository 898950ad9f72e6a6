/*
 * Shows reply texts in a swipeable RecyclerView in one of two modes, chosen by type. In reply-list
 * mode, tapping a text hands its content to the listener's onSend. In setting mode, text taps are
 * ignored and each row's delete button hands the item's reply_id to onDelete. Callers fill
 * mDataList and set the listener, and the base class's mItemManger tracks which rows are swiped
 * open.
 */
package com.quavivik.ralnotor.module.commonreply.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.model.business.CommonReplyVo

/**
 * Any type other than TYPE_LIST_SETTING gets the plain reply layout and send-on-tap behaviour.
 */
class CommonReplyAdapter(var type: Int) : RecyclerSwipeAdapter<CommonReplyAdapter.CommonReplyViewHolder>() {

    var mItemCLickListener: OnItemClickListener? = null

    /**
     * Callers change this list directly, and the adapter itself sends no change notifications.
     */
    val mDataList: ArrayList<CommonReplyVo> = arrayListOf()

    class CommonReplyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val reply_content: TextView = itemView.findViewById(R.id.common_reply) as TextView
        // Only the setting layout contains a delete button
        val btn_delete: ImageView? = itemView.findViewById(R.id.btn_delete) as ImageView?
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonReplyViewHolder {
        return if (type == TYPE_LIST_SETTING) {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.live_item_common_reply_setting, parent, false)
            CommonReplyViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.live_item_common_reply, parent, false)
            CommonReplyViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    interface OnItemClickListener {
        fun onSend(reply_content: String)

        fun onDelete(reply_id: Int)
    }

    override fun onBindViewHolder(holder: CommonReplyViewHolder, position: Int) {

        // Posted so the check runs after binding, this closes the row if the swipe manager still
        // marks this position open.
        holder.itemView.post {
            if (isOpen(position)) {
                closeItem(position)
            }
        }

        holder.reply_content.text = mDataList[position].content

        holder.reply_content.setOnClickListener {
            if (type == TYPE_LIST_SETTING) return@setOnClickListener
            // Uses the position captured when the row was bound.
            mItemCLickListener?.onSend(mDataList[position].content)
        }

        if (type == TYPE_LIST_SETTING) {
            holder.btn_delete?.setOnClickListener {
                mItemCLickListener?.onDelete(mDataList[position].reply_id)
            }
        }

        // Registers the row with the swipe manager, which finds its swipe view through
        // getSwipeLayoutResourceId.
        mItemManger.bindView(holder.itemView, position)
    }

    override fun getSwipeLayoutResourceId(position: Int): Int {
        // The same id serves every position, so both item layouts need a view with it.
        return R.id.swipe_layout
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.mItemCLickListener = listener
    }

    companion object {
        val TYPE_REPLY_LIST: Int = 1
        val TYPE_LIST_SETTING: Int = 2
    }
}
