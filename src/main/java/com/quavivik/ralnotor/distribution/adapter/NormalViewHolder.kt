/*
 * Looks up a product row's child views once at construction, so an adapter can fill text, images
 * and action labels without repeated searches.
 */
package com.quavivik.ralnotor.distribution.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.distribution.R

class NormalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each field is found and force-cast in the constructor, so a missing id or a mismatched view
     * type in the row layout throws when the holder is created.
     */
    var llParentView = itemView.findViewById<View>(R.id.ll_parent_view) as RelativeLayout
    /**
     * Despite the iv prefix, this view is cast to TextView, so the layout must use a TextView or
     * subclass here.
     */
    var ivGoodsStatus = itemView.findViewById<View>(R.id.iv_goods_status) as TextView
    var ivGoods = itemView.findViewById<View>(R.id.iv_goods) as ImageView
    var tvProductName = itemView.findViewById<View>(R.id.tv_product_name) as TextView
    var tvProductBasicInfo = itemView.findViewById<View>(R.id.tv_goods_base_info) as TextView
    /**
     * Kept as a plain View, so any view type at this id is accepted.
     */
    var viewProductInfo = itemView.findViewById<View>(R.id.ll_promoter_info) as View
    var tvGoodsBegainEndTime = itemView.findViewById<View>(R.id.tv_goods_begin_end_time) as TextView
    var llPromoteRank = itemView.findViewById<View>(R.id.ll_promote_bank) as LinearLayout
    var tvGoodsPromoteMember = itemView.findViewById<View>(R.id.tv_goods_promote_member) as TextView
    var llGoodsInfo = itemView.findViewById<View>(R.id.rl_goods_info) as RelativeLayout
    var tvPromoteEdit = itemView.findViewById<View>(R.id.promote_edit) as TextView
    var tvPosterOperation = itemView.findViewById<View>(R.id.poster_operation) as TextView
    var tvPromoteOperation = itemView.findViewById<View>(R.id.promote_operation) as TextView
    var tvPromoteShare = itemView.findViewById<View>(R.id.promote_share) as TextView
}
