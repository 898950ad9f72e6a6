/*
 * Shows a fixed list of joined groups and marks one as selected. A row counts as selected when its
 * smallGroupId, parsed as a Long, equals selectedGroupId. onBindViewHolder works out that flag and
 * passes it to GroupViewHolder.bind. bind fills the avatar, title, description and member count,
 * styles the selection label and sends row taps to onItemClick. Tapping a row does not change the
 * selection by itself; updateSelectedGroupId changes the stored id and redraws only the rows for
 * the old and new ids.
 */
package com.quavivik.ralnotor.square.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.JoinedSmallGroupItem
import com.quavivik.ralnotor.square.utils.DisplayUtil

/**
 * 小组选择适配器
 */
class GroupSelectAdapter(
    private val groupList: List<JoinedSmallGroupItem>,
    private var selectedGroupId: Long,
    private val onItemClick: (JoinedSmallGroupItem) -> Unit
) : RecyclerView.Adapter<GroupSelectAdapter.GroupViewHolder>() {

    /**
     * 更新选中的小组ID
     */
    fun updateSelectedGroupId(groupId: Long) {
        // The old id is saved before it is overwritten, so the previously selected row can still
        // be found and redrawn as unselected.
        val oldGroupId = selectedGroupId
        selectedGroupId = groupId
        // 更新旧的选中项
        val oldIndex = groupList.indexOfFirst { it.smallGroupId.toLongOrNull() == oldGroupId }
        // An id that matches no item gives -1 and is skipped. For groups "10" and "20", switching
        // from 10 to 20 notifies index 0, then index 1. If the old and new ids are equal, the same
        // row is notified twice.
        if (oldIndex >= 0) {
            notifyItemChanged(oldIndex)
        }
        // 更新新的选中项
        val newIndex = groupList.indexOfFirst { it.smallGroupId.toLongOrNull() == groupId }
        if (newIndex >= 0) {
            notifyItemChanged(newIndex)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.ralnotor_app_item_group_select, parent, false)
        return GroupViewHolder(view)
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        val group = groupList[position]
        // An id that does not parse falls back to -1. Such a row shows as selected only when
        // selectedGroupId is also -1.
        val groupId = group.smallGroupId.toLongOrNull() ?: -1L
        val isSelected = groupId == selectedGroupId
        holder.bind(group, isSelected, onItemClick)
    }

    override fun getItemCount(): Int = groupList.size

    class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivAvatar: ImageView = itemView.findViewById(R.id.iv_group_avatar)
        private val tvGroupName: TextView = itemView.findViewById(R.id.tv_group_name)
        private val tvDescription1: TextView = itemView.findViewById(R.id.tv_description_1)
        private val tvDescription2: TextView = itemView.findViewById(R.id.tv_description_2)
        private val ivSelect: TextView = itemView.findViewById(R.id.iv_select)

        fun bind(
            group: JoinedSmallGroupItem,
            isSelected: Boolean,
            onItemClick: (JoinedSmallGroupItem) -> Unit
        ) {
            val context = itemView.context
            
            // 加载头像
            val avatar = group.avatar
            if (!avatar.isNullOrEmpty()) {
                ivAvatar.displayRoundImage(avatar, DisplayUtil.dp2px(6f), R.drawable.ic_default_avatar)
                
            } else {
                ivAvatar.setImageResource(R.drawable.ic_default_avatar)
            }

            // 设置小组名称、描述和人数
            DisplayUtil.getDisplayWidthInPx(context)
            val density = context.resources.displayMetrics.density
            // A blank title falls back to a fixed placeholder name.
            tvGroupName.setText(if (group.title.isNotBlank()) group.title else "未知小组")
            tvDescription1.setText(group.description)
            // The member count is printed as is, followed by a fixed suffix; for example, a count
            // of 12 starts the text with "12".
            tvDescription2.setText("${group.memberCount}人已加入")

            // 设置选择状态
            if (isSelected) {
                // The selected and unselected branches each set a matching trio of background
                // drawable, string and text colour, so all three change together.
                ivSelect.setBackgroundResource(R.drawable.cc_square_delivered)
                ivSelect.setText(R.string.cc_square_delivered)
                ivSelect.setTextColor(itemView.context.resources.getColor(R.color.cc_square_delivered))
            } else {
                ivSelect.setBackgroundResource(R.drawable.cc_square_deliver)
                ivSelect.setText(R.string.cc_square_deliver)
                ivSelect.setTextColor(itemView.context.resources.getColor(R.color.cc_square_deliver))
            }

            // 设置点击事件
            itemView.setOnClickListener {
                onItemClick(group)
            }
        }
    }
}
