/*
 * Binds each CCSettingItemVo in a fixed list to an inflated row showing its name and selection
 * state. Tapping a row reports the item's own index field, not its adapter position, through the
 * optional itemClickCallback.
 */
package com.quavivik.ralnotor.content.download.play.wrapper.cc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.content.ocsdownload.R

class CCSettingItemAdapter(val dataList: List<CCSettingItemVo>) :
    RecyclerView.Adapter<CCSettingItemAdapter.SettingItemViewHolder>() {
    /**
     * When null, taps are silently ignored.
     */
    var itemClickCallback: ((index: Int)-> Unit)? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingItemViewHolder =
        SettingItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.cc_content_wrapper_setting_item, parent, false)
        )

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: SettingItemViewHolder, position: Int) {
        val itemVO = dataList[position]
        holder.tvItem.text = itemVO.name
        // Mirrors the isSelect flag onto the view's selected state.
        holder.tvItem.isSelected = itemVO.isSelect
        holder.tvItem.setOnClickListener {
            // The callback is read at click time, so assigning it after binding still takes
            // effect.
            itemClickCallback?.invoke(itemVO.index)
        }
    }

    inner class SettingItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvItem: TextView = itemView.findViewById(R.id.tv_item)

    }
}
