/*
 * Shows the members of one discussion group as rows with an avatar, a badge for some identity
 * values and a display name. The name comes from DiscussMsgUtils.getShowName, using the group id
 * and show-name flag held by the adapter. setGroupId and setShowUserName only store these values,
 * so they affect rows bound afterwards. The list can be replaced or appended to in bulk, or
 * changed one member at a time through updateMemberList, which notifies a single insert or
 * removal.
 */
package com.quavivik.ralnotor.module.discuss.ui.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.imageloader.displayAvatarImage
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.module.discuss.model.DiscussMemberInfo
import com.quavivik.ralnotor.module.discuss.util.DiscussMsgUtils

class DiscussMemberListAdapter(val dataList: MutableList<DiscussMemberInfo> = ArrayList()) :
    RecyclerView.Adapter<DiscussMemberListAdapter.ViewHolder>() {

    private var mGroupId: Long = 0
    private var mShowUserName = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.live_item_discuss_member_list, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemInfo = dataList[position]
        // TextUtils.isEmpty treats null and "" alike; both branches set an image, so a recycled
        // row never keeps another member's avatar.
        if (!TextUtils.isEmpty(itemInfo.avatar)) {
            holder.ivAvatar.displayAvatarImage(itemInfo.avatar)
        } else {
            holder.ivAvatar.setImageResource(R.drawable.cc_core_avatar_default_icon)
        }

        // 身份为 2、1、4 时显示管理者标识
        when (itemInfo.identity) {
            2,
            1,
            4 -> {
                holder.ivType.visibility = View.VISIBLE
                holder.ivType.setImageResource(R.drawable.cc_core_member_type_manager)
            }
            else -> {
                holder.ivType.visibility = View.GONE
            }
        }

        holder.tvName.text = DiscussMsgUtils.getShowName(
            mGroupId,
            itemInfo.id.toInt(),
            itemInfo.nickName,
            itemInfo.gNickName,
            mShowUserName
        )
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun add(list: List<DiscussMemberInfo>, clearOld: Boolean = false) {
        if (clearOld) {
            dataList.clear()
        }
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Unlike add, notifying is optional here; with notifyData false the caller must notify the
     * adapter itself before the RecyclerView next reads it.
     */
    fun setMemberList(list: List<DiscussMemberInfo>, notifyData: Boolean) {
        dataList.clear()
        dataList.addAll(list)
        if (notifyData) {
            notifyDataSetChanged()
        }
    }

    fun setShowUserName(show: Boolean) {
        mShowUserName = show
    }

    fun setGroupId(groupId: Long) {
        mGroupId = groupId
    }

    /**
     * A join always appends, with no check for an id already listed. A leave removes at most one
     * row, and because the loop has no break, the last match wins: for ids [5, 7, 5], a leave for
     * 5 gives removeIndex 2, so only the third row goes.
     */
    fun updateMemberList(memberInfo: DiscussMemberInfo) {
        if (memberInfo.isJoin) {
            dataList.add(memberInfo)
            notifyItemInserted(dataList.size - 1)
        } else {
            var removeIndex = -1
            dataList.forEachIndexed { index, item ->
                if (memberInfo.id == item.id) {
                    removeIndex = index
                }
            }
            if (removeIndex != -1) {
                dataList.removeAt(removeIndex)
                notifyItemRemoved(removeIndex)
            }
        }
    }

    /**
     * The holder is nested rather than inner because binding needs no adapter state and rows have
     * no click handling.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 学员头像
        val ivAvatar: ImageView = itemView.findViewById(R.id.iv_icon_head)

        // 学员身份
        val ivType: ImageView = itemView.findViewById(R.id.iv_member_type)

        // 学员姓名
        val tvName: TextView = itemView.findViewById(R.id.tv_member_name)
    }
}
