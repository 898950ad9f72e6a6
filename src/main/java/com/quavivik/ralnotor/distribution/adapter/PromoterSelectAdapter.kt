/*
 * Feeds an ExpandableListView with exactly one group, the whole PromotersPowerGroupVo, whose
 * children are the entries of its promoterInfoVoList. Both row views keep a holder in the view
 * tag, so recycled rows skip the findViewById lookups. Check state is read from the shared group
 * object on each bind, so the icons change only when isChecked or isSelect on it changes and the
 * list redraws.
 */
package com.quavivik.ralnotor.distribution.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import com.quavivik.ralnotor.distribution.R
import com.quavivik.ralnotor.model.business.PromoterInfoVo
import com.quavivik.ralnotor.model.business.PromotersPowerGroupVo

internal class PromoterSelectAdapter(val promotersPowerGroupVo: PromotersPowerGroupVo, val promoterTips:String, val context:Context) : BaseExpandableListAdapter(){

    private inner class GroupHolder{
        lateinit var ivGroupCheck:ImageView
        lateinit var tvPartialPromtersTips:TextView
        lateinit var ivArrow:ImageView
    }

    private inner class ChildHolder{
        lateinit var ivChildCheck:ImageView
        lateinit var tvUserName:TextView
        lateinit var tvOrderCount:TextView
        lateinit var lineView:View
    }

    /**
     * Only one group exists, so the position is ignored and the same object is returned for any
     * value.
     */
    override fun getGroup(groupPosition: Int): Any {
        return promotersPowerGroupVo
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    /**
     * A recycled header keeps the tips text set at inflation, because promoterTips never changes;
     * only the arrow and the group check are reset on each bind.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val groupView:View
        val holder:GroupHolder
        if(convertView == null){
            groupView = LayoutInflater.from(context).inflate(R.layout.promote_list_item_group_promoter_group, parent, false)
            holder = GroupHolder()
            holder.ivGroupCheck = groupView.findViewById(R.id.iv_promote_group_select_all)
            holder.tvPartialPromtersTips = groupView.findViewById(R.id.tv_partial_promoters_tips)
            holder.ivArrow = groupView.findViewById(R.id.iv_partial_arrow)
            holder.tvPartialPromtersTips.text = promoterTips
            groupView.tag = holder
        }else{
            groupView = convertView
            holder = groupView.tag as GroupHolder
        }
        if(isExpanded){
            holder.ivArrow.setImageResource(R.drawable.promote_icon_arrow_down)
        }else{
            holder.ivArrow.setImageResource(R.drawable.promote_icon_arrow_up)
        }
        if(promotersPowerGroupVo.isChecked){
            holder.ivGroupCheck.setImageResource(R.drawable.promote_icon_select_normal)
        }else{
            // An unchecked group clears the drawable rather than swapping it, so the check view
            // shows nothing.
            holder.ivGroupCheck.setImageDrawable(null)
        }
        return groupView
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // A null list yields an empty group instead of a crash here.
        return if(promotersPowerGroupVo.promoterInfoVoList == null) 0 else promotersPowerGroupVo.promoterInfoVoList.size
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // Indexes the list directly, so it relies on positions staying below getChildrenCount.
        return promotersPowerGroupVo.promoterInfoVoList[childPosition]
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val childView:View = convertView ?: LayoutInflater.from(context).inflate(R.layout.promote_list_item_group_promoter_child, parent, false)
        val holder:ChildHolder
        if(convertView == null){
            holder = ChildHolder()
            holder.ivChildCheck = childView.findViewById(R.id.iv_promoter_check)
            holder.tvUserName = childView.findViewById(R.id.tv_promoter_name)
            holder.tvOrderCount = childView.findViewById(R.id.tv_order_count)
            holder.lineView = childView.findViewById(R.id.view_line)
            childView.tag = holder
        }else{
            holder = childView.tag as ChildHolder
        }
        val promoterInfoVo = promotersPowerGroupVo.promoterInfoVoList[childPosition]
        // TextUtils.isEmpty treats null and zero length alike, so either one falls back to
        // userName.
        holder.tvUserName.text = if (!TextUtils.isEmpty(promoterInfoVo.nickName)) promoterInfoVo.nickName else promoterInfoVo.userName
        // The count is turned into a string before formatting, so 12 reaches the placeholder as
        // "12".
        holder.tvOrderCount.text = context.getString(R.string.promote_month_order_count, promoterInfoVo.monthOrderCount.toString())
        // Both branches set an image because a recycled row may still show the previous promoter's
        // state.
        if(promoterInfoVo.isSelect){
            holder.ivChildCheck.setImageResource(R.drawable.promote_icon_checkbox_select)
        }else{
            holder.ivChildCheck.setImageResource(R.drawable.promote_icon_checkbox_normal)
        }
        // The divider is hidden only under the final child: with three promoters, positions 0 and
        // 1 show it and position 2 gets GONE.
        if(childPosition != promotersPowerGroupVo.promoterInfoVoList.size-1){
            holder.lineView.visibility = View.VISIBLE
        }else{
            holder.lineView.visibility = View.GONE
        }
        return childView
    }

    /**
     * Ids are plain positions and hasStableIds is false, so an id follows the position, not the
     * promoter.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getGroupCount(): Int {
        return 1
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }
}
