/*
 * A RecyclerView adapter that shows one card per CourseItem. Each card has the group name, avatar,
 * charge badge and formatted group id, plus either a rounded poster image or a placeholder,
 * depending on whether the item's poster id is positive. onCreateViewHolder sizes both poster
 * containers once per holder from the screen width and the column count. onBindViewHolder resets
 * the holder and then binds it. Taps on the icon containers and on either poster container go to
 * ActionListener with the bound position.
 */
package com.quavivik.ralnotor.module.poster.adpter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.imageloader.displayAvatarImage
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.module.poster.vo.CourseItem
import com.quavivik.ralnotor.widget.recyclerview.BaseViewHolder
import com.quavivik.ralnotor.widget.recyclerview.adapter.BaseRecyclerViewAdapter
import com.quavivik.common.util.DisplayUtils

class PosterGroupChooseAdapter(dataList: List<CourseItem>, var itemNuMber: Int, var actionListener: ActionListener) :
         BaseRecyclerViewAdapter<CourseItem>(dataList) {
    /**
     * Twelve dp converted to pixels; used only in the poster height calculation.
     */
    private var spaceSize: Int = DisplayUtils.dp2px(12f).toInt();
    /**
     * Multiplier from the usable column width to the poster height.
     */
    private val SCALE: Double = 1.8

    /**
     * Only reassigns mDataList and calls no notify method itself, so the caller must refresh the
     * list.
     */
    public fun setData(dataList: List<CourseItem>) {
        this.mDataList = dataList
    }

    /**
     * reset clears only the name, charge icon and id; bindView sets every poster view again on
     * each bind.
     */
    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        var groupNameTv: TextView = itemView.findViewById(R.id.group_name)
        var groupAvatarIv: ImageView = itemView.findViewById(R.id.group_avatar)
        var iconChargeIv: ImageView = itemView.findViewById(R.id.icon_charge)
        var groupIdTv: TextView = itemView.findViewById(R.id.group_id)
        var posterRootView: View = itemView.findViewById(R.id.poster_root)
        var notHavePosterRootView: View = itemView.findViewById(R.id.not_have_poster_root)
        var posterImage: ImageView = itemView.findViewById(R.id.poster_image)
        var posterDelView: ImageView = itemView.findViewById(R.id.poster_del)
        var posterEditView: ImageView = itemView.findViewById(R.id.poster_edit)
        var posterShrView: ImageView = itemView.findViewById(R.id.poster_shr)
        var loadingImge: ImageView = itemView.findViewById(R.id.loading_image)

        override fun reset() {
            groupNameTv.text = ""
            iconChargeIv.visibility = View.GONE
            groupIdTv.text = ""
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View =
            LayoutInflater.from(parent.context).inflate(R.layout.poster_group_choose_item, parent, false)
        var holder: ViewHolder = ViewHolder(itemView)
        // Poster height: per-column width minus spacing, scaled to the poster ratio
        var w = itemView.context.resources.displayMetrics.widthPixels / itemNuMber
        // The sum subtracts about 3.5 spaces (s/2 is integer division). With a 1080px screen,
        // itemNuMber 2 and spaceSize 36px: 540 - (18 + 36 + 72) = 414, then 414 * 1.8 = 745.2,
        // truncated to 745. itemNuMber must be non-zero because it divides the width.
        w = ((w - (spaceSize / 2 + spaceSize + spaceSize * 2)) * SCALE).toInt()
        // Heights are set only when a holder is created, so a later change to itemNuMber affects
        // only newly created holders.
        holder.posterRootView.layoutParams.height = w
        holder.notHavePosterRootView.layoutParams.height = w
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var item: CourseItem = mDataList.get(position)
        (holder as BaseViewHolder).reset()
        if (holder is ViewHolder) {
            bindView(holder, item, position)
        }
    }

    private fun bindView(holder: ViewHolder, data: CourseItem, position: Int) {

        holder.groupNameTv.text = data.groupName
        holder.groupAvatarIv.displayAvatarImage(data.avatar)
        // A null isCharge, or any value other than GROUP_CHARGE, hides the badge.
        holder.iconChargeIv.visibility =
            if (data.isCharge?.equals(CourseItem.GROUP_CHARGE) == true) View.VISIBLE else View.GONE
        holder.groupIdTv.text = java.lang.String.format(holder.groupIdTv.context.getString(R.string.charge_group_id), data.groupId)
        // A null posterInfo or a non-positive id counts as no poster, so the placeholder and the
        // "_none" icons show.
        if ((data.posterInfo?.posterId ?: 0L) <= 0L) {
            holder.posterRootView.visibility = View.GONE
            holder.notHavePosterRootView.visibility = View.VISIBLE
            holder.posterDelView.setImageResource(R.drawable.poster_del_none)
            holder.posterEditView.setImageResource(R.drawable.poster_edt_none)
            holder.posterShrView.setImageResource(R.drawable.poster_shr_none)
        } else {
            holder.posterRootView.visibility = View.VISIBLE
            holder.notHavePosterRootView.visibility = View.GONE
            holder.posterDelView.setImageResource(R.drawable.poster_del)
            holder.posterEditView.setImageResource(R.drawable.poster_edt)
            holder.posterShrView.setImageResource(R.drawable.poster_shr)
            // Both views are made visible again because the load callbacks may have hidden them
            // during an earlier bind of this recycled holder.
            holder.loadingImge.visibility = View.VISIBLE
            holder.posterImage.visibility = View.VISIBLE
            // The first callback passed hides the loading image and the second hides the poster
            // image.
            holder.posterImage.displayRoundImage(
                data.posterInfo?.posterImgUrl,
                DisplayUtils.dp2px(3f),
                null,
                null,
                {
                    holder.loadingImge.visibility = View.GONE
                },
                {
                    holder.posterImage.visibility = View.GONE
                }
            )
        }

        // Listeners go on each icon's parent, so the whole parent is the tap target; the cast
        // expects that parent to be a View.
        var delV = holder.posterDelView.parent as View
        var editV = holder.posterEditView.parent as View
        var shrV = holder.posterShrView.parent as View
        // The lambda captures the position from this bind; listeners are replaced on every bind.
        delV?.setOnClickListener {
            actionListener?.onDeleteClick(position)
        }
        editV?.setOnClickListener {
            actionListener?.onEditClick(position)
        }
        shrV?.setOnClickListener {
            actionListener?.onShareClick(position)
        }
        holder.posterRootView.setOnClickListener {
            actionListener?.onItemClick(position)
        }
        // Both containers report onItemClick, whether or not a poster exists.
        holder.notHavePosterRootView.setOnClickListener {
            actionListener?.onItemClick(position)
        }
    }

    interface ActionListener {
        fun onDeleteClick(position: Int)
        fun onEditClick(position: Int)
        fun onShareClick(position: Int)
        fun onItemClick(position: Int)
    }
}
