/*
 * Shows a list of groups in a RecyclerView, one row per GroupVo taken by position from dataList.
 * Each row gets the group name with at most one trailing badge, a live indicator read from a
 * shared cache keyed by groupId, an avatar, and two click targets. The action view and the whole
 * row pass the bound GroupVo to deleteCallback and itemClickCallback.
 */
package com.quavivik.ralnotor.group.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.imageloader.displayAvatarImage
import com.quavivik.ralnotor.model.business.GroupVo
import com.quavivik.ralnotor.model.business.group.TGroupBaseActiveInfoVo

/**
 * dataList is read directly on every count and bind, so assigning a new list shows nothing until
 * the caller notifies the adapter.
 */
class GroupRecentListAdapter(
    var context: Context,
    var dataList: List<GroupVo>,
    var deleteCallback: (GroupVo) -> Unit,
    val itemClickCallback: (GroupVo) -> Unit
) : RecyclerView.Adapter<GroupRecentListAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.cc_group_item_recent_group_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val vo: GroupVo = dataList[position]
        holder.groupNameTv?.text = vo.groupName
        // Only one badge is shown, chosen in priority order isCharge, then openType, then
        // groupType; for example, a group with isCharge = 1 and groupType = 1 shows only the
        // charge drawable.
        if (vo.isCharge == 1) {
            holder.groupNameTv?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(context, R.drawable.cc_pic_charge),
                null
            )
        } else if (vo.openType == 1) {
            holder.groupNameTv?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(context, R.drawable.cc_group_private),
                null
            )
        } else if (vo.groupType == 1) {
            holder.groupNameTv?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(context, R.drawable.cc_pic_vip),
                null
            )
        } else {
            // Explicit clearing is needed because holders are recycled, otherwise a badge from an
            // earlier row would stay on this one.
            holder.groupNameTv?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                null,
                null
            )
        }
        // A missing cache entry, or a status other than 1, hides the indicator; GONE also frees
        // its space in the layout.
        val tGroupBaseActiveInfoVo =
            ProxyFactory.getInstance().tCacheProxy.groupBaseActiveInfoCache[vo.groupId] as TGroupBaseActiveInfoVo?
        if (tGroupBaseActiveInfoVo != null && tGroupBaseActiveInfoVo.status == 1) {
            holder.imageLiveSymbol?.visibility = View.VISIBLE
        } else {
            holder.imageLiveSymbol?.visibility = View.GONE
        }
        holder.avatarImageView?.let {
            // A null avatar is passed on as an empty string.
            it.displayAvatarImage(vo.groupAvatar ?: "")
        }
        // Listeners are reset on every bind so they capture this position's vo, not one from a
        // previously bound row.
        holder.textOptView?.setOnClickListener {
            deleteCallback.invoke(vo)
        }
        holder.rootView?.setOnClickListener {
            itemClickCallback.invoke(vo)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rootView: View
        var avatarImageView: ImageView
        var imageLiveSymbol: ImageView
        var groupNameTv: TextView
        var textOptView: TextView

        init {
            // Every id must exist in the inflated layout: a missing one makes the non-null cast
            // throw when the holder is created.
            rootView = itemView.findViewById<View>(R.id.rl_content) as View
            avatarImageView = itemView.findViewById<View>(R.id.ivAvatar) as ImageView
            imageLiveSymbol = itemView.findViewById<View>(R.id.image_live_symbol) as ImageView
            groupNameTv = itemView.findViewById<View>(R.id.group_name_tv) as TextView
            textOptView = itemView.findViewById<View>(R.id.text_recent_opt) as TextView
        }
    }
}
