/*
 * Holds the child views of one sales list row, found once by id when the holder is built so each
 * bind reuses them.
 */
package com.quavivik.ralnotor.sale.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.sale.R

class NormalViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each id must exist in the inflated row, since a null lookup fails at construction.
     */
    var viewRoot: View = itemView.findViewById(R.id.view_root)
    var ivSalesCourse: ImageView = itemView.findViewById(R.id.iv_sales_course)
    var tvTitle: TextView = itemView.findViewById(R.id.tv_course_name)
    var ivFireSale: ImageView = itemView.findViewById(R.id.iv_sale_fire)
    var tvPrice: TextView = itemView.findViewById(R.id.tv_current_price)
    var tvOldPrice: TextView = itemView.findViewById(R.id.tv_old_price)
    var tvBuy: TextView = itemView.findViewById(R.id.tv_buy)
    var tvSalesCount: TextView = itemView.findViewById(R.id.tv_sales_count)
}
