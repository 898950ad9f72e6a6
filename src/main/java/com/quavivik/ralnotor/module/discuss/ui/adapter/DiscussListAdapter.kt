/*
 * Binds a list of discussion groups into RecyclerView rows, each showing a name, a lock icon and a
 * status label chosen by discussType. The adapter owns dataList: update replaces its contents and
 * rebinds every row, and onBindViewHolder reads it by position. Each row's click handler is set
 * once, when its holder is created. It looks the item up at click time and passes it to
 * onDiscussListItemClickListener, so the listener can be assigned or changed at any point.
 */
package com.quavivik.ralnotor.module.discuss.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.module.discuss.model.DiscussItemInfo

/**
 * @Description 小组讨论列表
 *
 * 设置显示哪个
 * 设置锁定状态
 */
class DiscussListAdapter(private val dataList: MutableList<DiscussItemInfo> = ArrayList()) :
    RecyclerView.Adapter<DiscussListAdapter.ViewHolder>() {

    /**
     * This is read on every click rather than captured, so while it is null clicks are dropped.
     */
    var onDiscussListItemClickListener: OnDiscussListItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.live_item_discuss_list, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemInfo = dataList[position]
        holder.tvName.text = itemInfo.name
        // GONE takes the icon out of layout, while type -1 below uses INVISIBLE, which keeps the
        // label's space.
        holder.ivLock.visibility = if (itemInfo.lock) View.VISIBLE else View.GONE
        // -1：不显示状态；0：普通状态；1、2：选择状态
        when (itemInfo.discussType) {
            -1 -> {
                holder.tvStatus.visibility = View.INVISIBLE
            }
            0 -> {
                holder.tvStatus.visibility = View.VISIBLE
                holder.tvStatus.setText(R.string.live_discuss_list_item_status_normal)
                holder.tvStatus.setTextColor(
                    ContextCompat.getColor(
                        holder.tvStatus.context,
                        R.color.live_discuss_list_item_status_text_color_normal
                    )
                )
                // Selection follows showVoice() while text and colour stay fixed by type; types 1
                // and 2 share one branch and differ from 0 only in string and colour.
                holder.tvStatus.isSelected = itemInfo.showVoice()
            }
            1, 2 -> {
                holder.tvStatus.visibility = View.VISIBLE
                holder.tvStatus.setText(R.string.live_discuss_list_item_status_select)
                holder.tvStatus.setTextColor(
                    ContextCompat.getColor(
                        holder.tvStatus.context,
                        R.color.live_discuss_list_item_status_text_color_select
                    )
                )
                holder.tvStatus.isSelected = itemInfo.showVoice()
            }
        }
    }

    /**
     * This clears and refills the same list object in place, so a list passed to the constructor
     * changes too; with no per-item diff, every row is rebound.
     */
    fun update(allNewList: List<DiscussItemInfo>) {
        dataList.clear()
        dataList.addAll(allNewList)
        notifyDataSetChanged()
    }

    /**
     * The holder is inner so the click handler can reach the adapter's dataList and listener.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 小组名称
        val tvName: TextView = itemView.findViewById(R.id.live_tv_discuss_list_item_name)

        // 锁定状态
        val ivLock: ImageView = itemView.findViewById(R.id.live_iv_discuss_list_item_lock)

        // 当前小组状态
        val tvStatus: TextView = itemView.findViewById(R.id.live_tv_discuss_list_item_status)

        init {
            itemView.setOnClickListener {
                if (FastClickLimitUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // adapterPosition is -1 (NO_POSITION) while a row is being removed; getOrNull then
                // yields null and the click is ignored instead of throwing.
                dataList.getOrNull(adapterPosition)?.let {
                    onDiscussListItemClickListener?.onItemClick(adapterPosition, it)
                }
            }
        }
    }

    interface OnDiscussListItemClickListener {
        fun onItemClick(position: Int, clickItemInfo: DiscussItemInfo)
    }
}
