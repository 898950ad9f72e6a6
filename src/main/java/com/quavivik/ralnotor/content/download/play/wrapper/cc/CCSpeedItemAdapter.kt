/*
 * Binds a list of speed icons to a RecyclerView, one ImageView each, and turns a tap into a single
 * selection. The tapped item becomes the only selected entry, the whole list redraws, and the
 * caller receives that item's index value rather than its position.
 */
package com.quavivik.ralnotor.content.download.play.wrapper.cc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.content.ocsdownload.R

class CCSpeedItemAdapter(val dataList: MutableList<CCSpeedItemVo>) :
    RecyclerView.Adapter<CCSpeedItemAdapter.SpeedItemViewHolder>() {

    /**
     * Receives the tapped item's index field, which need not match its adapter position.
     */
    var itemClickCallback: ((index:Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeedItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cc_content_wrapper_player_in_speed_list_item, parent, false)
        return SpeedItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: SpeedItemViewHolder, position: Int) {
        val bean = dataList[position]
        holder.ivSpeed.setImageResource(bean.resId)
        holder.ivSpeed.isSelected = bean.isSelect
        // Selection is stored on the shared data objects, so clearing every flag and then setting
        // one leaves only the tapped item selected.
        holder.ivSpeed.setOnClickListener {
            for (speedItemVo in dataList) {
                speedItemVo.isSelect = false
            }
            bean.isSelect = true
            notifyDataSetChanged()
            itemClickCallback?.let{
                it(bean.index)
            }
        }
    }

    inner class SpeedItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivSpeed: ImageView = itemView.findViewById(R.id.iv_speed)
    }

}
