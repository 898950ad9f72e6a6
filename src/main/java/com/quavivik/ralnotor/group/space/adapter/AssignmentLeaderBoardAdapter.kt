/*
 * Shows a ranked list of assignment submissions in a RecyclerView, using one of three row layouts
 * per item. getItemViewType picks the layout from each item's correctStatus, its position and
 * showSpecial. onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the
 * shared ViewHolder fields. Marked rows show a rounded accuracy percentage and pass row clicks to
 * OnItemClickListener, while unmarked rows show a fixed text. Avatar and name clicks are passed on
 * for every row.
 */
package com.quavivik.ralnotor.group.space.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.comment.remote.model.vo.ArticleShareVO
import com.quavivik.ralnotor.common.utils.DateTimeUtils
import com.quavivik.ralnotor.group.space.R
import com.quavivik.ralnotor.imageloader.displayAvatarImage
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext
import com.quavivik.ralnotor.widget.recyclerview.adapter.BaseRecyclerViewAdapter

class AssignmentLeaderBoardAdapter(var data: MutableList<ArticleShareVO.AssignmentVO>,
                                   val itemClickListener: OnItemClickListener) : BaseRecyclerViewAdapter<ArticleShareVO.AssignmentVO>(data) {
    val VIEW_TYPE_MARK = 0
    val VIEW_TYPE_MARK_SPECIAL=1
    val VIEW_TYPE_UN_MARK = 2

    /**
     * When false, every marked row uses the plain marked layout. Changing it affects only rows
     * bound afterwards, because the adapter does not refresh itself.
     */
    var showSpecial: Boolean=true
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_MARK) {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.cc_group_space_view_assignment_leaderboard_item, parent, false)
            ViewHolder(view)
        } else if(viewType==VIEW_TYPE_MARK_SPECIAL){

            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.cc_group_space_view_assignment_leaderboard_special_item, parent, false)
            SpecialViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.cc_group_space_view_assignment_leaderboard_item_unmark, parent, false)
            ViewHolder(view)
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // SpecialViewHolder extends ViewHolder, so this cast succeeds for all three view types.
        val myHolder: ViewHolder? = holder as? ViewHolder
        val vo: ArticleShareVO.AssignmentVO = data[position]
        myHolder?.imgAvatar?.displayAvatarImage(vo.createdUser?.avatar)
        myHolder?.tvName?.text = vo.createdUser?.displayName ?: ""
        // The rank comes only from list order, so position 0 shows "1" and data order decides the
        // ranking.
        myHolder?.tvRanking?.text = (position + 1).toString()
        // The created time is first converted from server time, then formatted against the current
        // time adjusted by the remote offset.
        myHolder?.tvTime?.text = DateTimeUtils.dateFormatV6(SPDefaultContext.getInstance().currentTimeWithRemoteOffset,
                DateTimeUtils.convertServerTimeZoneToOtherLongTime(vo.createdTime));

        val itemType = getItemViewType(position)

        if (itemType == VIEW_TYPE_UN_MARK) {
            myHolder?.tvScore?.text = holder.itemView.context?.getText(R.string.cc_group_space_assignment_no_marker)
            // Unmarked rows get no row click, so only marked rows reach onCheckClick.
            myHolder?.itemView?.setOnClickListener(null)
        }else if(itemType==VIEW_TYPE_MARK_SPECIAL){
            // Math.round on a float rounds halves up, so a rightAccuracy of 87.5 shows "88%".
            myHolder?.tvScore?.text = Math.round(vo.rightAccuracy.toFloat()).toString() + "%"
            myHolder?.itemView?.setOnClickListener { itemClickListener.onCheckClick(vo) }
            val specialHolder=holder as? SpecialViewHolder
            // Only positions 0 to 2 can reach this branch, because getItemViewType limits the
            // special type to position <= 2. Each position gets its own tag drawable.
            if(position==0) {
                specialHolder?.imgAvatarTag?.setImageDrawable(holder.itemView.context?.resources?.getDrawable(R.drawable.cc_group_space_assignment_leaderboard_golden))
            }else if(position==1){
                specialHolder?.imgAvatarTag?.setImageDrawable(holder.itemView.context?.resources?.getDrawable(R.drawable.cc_group_space_assignment_leaderboard_sliver))
            }else if(position==2){
                specialHolder?.imgAvatarTag?.setImageDrawable(holder.itemView.context?.resources?.getDrawable(R.drawable.cc_group_space_assignment_leaderboard_copper))
            }
        } else {
            myHolder?.tvScore?.text = Math.round(vo.rightAccuracy.toFloat()).toString() + "%"
            myHolder?.itemView?.setOnClickListener { itemClickListener.onCheckClick(vo) }
        }

        myHolder?.imgAvatar?.setOnClickListener { itemClickListener.onAvaturAndNameClick(vo) }
        myHolder?.tvName?.setOnClickListener { itemClickListener.onAvaturAndNameClick(vo) }
    }

    override fun getItemViewType(position: Int): Int {
        val vo = data[position]
        // correctStatus 1 means the assignment has been marked
        return if (vo.correctStatus == 1) {
            // With showSpecial true, a marked item at position 1 gets the special layout and one
            // at position 3 the plain one. An unmarked item stays unmarked even at position 0.
            if (position<=2&&showSpecial) VIEW_TYPE_MARK_SPECIAL else VIEW_TYPE_MARK
        } else {
            VIEW_TYPE_UN_MARK
        }
    }

    /**
     * The host implements this to handle avatar or name taps and taps on marked rows.
     */
    interface OnItemClickListener {
        fun onAvaturAndNameClick(vo: ArticleShareVO.AssignmentVO)

        fun onCheckClick(vo: ArticleShareVO.AssignmentVO)
    }

    open class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvRanking: TextView
        var imgAvatar: ImageView
        var tvName: TextView
        var tvTime: TextView
        var tvScore: TextView

        /**
         * All three inflated layouts must contain these ids, since every view type builds a
         * ViewHolder.
         */
        init {
            tvRanking = view.findViewById(R.id.tv_ranking)
            imgAvatar = view.findViewById(R.id.img_avatar)
            tvName = view.findViewById(R.id.tv_name)
            tvTime = view.findViewById(R.id.tv_time)
            tvScore = view.findViewById(R.id.tv_score)
        }
    }

    class SpecialViewHolder(view: View):ViewHolder(view){
        /**
         * Only the special layout provides img_tag, so this lookup lives in the subclass.
         */
        var imgAvatarTag:ImageView=view.findViewById(R.id.img_tag)

    }
}
