/*
 * Shows a list of sale products in a RecyclerView, inflating one row layout per item and filling
 * it from that item's data. The mode given at construction picks which flag drives the fire icon,
 * which price pair is shown and how the sales count is worded, and renderPriceLayout decides which
 * price views appear. Taps on the row and on its buy view go back through the two callbacks with
 * that row's product.
 */
package com.quavivik.ralnotor.sale.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.business.sales.`object`.ProductInfoVo
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.sale.R
import com.quavivik.ralnotor.sale.util.NumberUtil

class SalesProductAdapter(
    private val productInfoList: ArrayList<ProductInfoVo>,
    val mode: Int,
    val context: Context,
    val itemClick: (productInfo: ProductInfoVo) -> Unit,
    val btnClick: (productInfo: ProductInfoVo) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Corner radius passed to displayRoundImage for the product picture.
     */
    private val mRadius = 8
    /**
     * Every position gets the same layout and holder type, which is why onBindViewHolder can cast
     * without checking viewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.live_sales_course_item, parent, false)
        return NormalViewHolder(view)
    }

    override fun getItemCount(): Int {
        return productInfoList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val productInfo = productInfoList[position]
        bindData(holder as NormalViewHolder, productInfo)
    }

    private fun bindData(holder: NormalViewHolder, productInfoVo: ProductInfoVo) {
        holder.ivSalesCourse.displayRoundImage(
            productInfoVo.img,
            mRadius,
            R.drawable.live_icon_props_placeholder,
            R.drawable.live_icon_props_placeholder
        )
        holder.tvTitle.text = productInfoVo.title
        // Mode 0 shows the fire icon when isActivity is set and shows price against oldPrice. Mode
        // 1 uses isFireSale for the icon and shows activityPrice against price. Any other mode
        // leaves the icon, prices and count as a recycled holder last had them.
        when (mode) {
            0 -> {
                if (productInfoVo.isActivity) {
                    holder.ivFireSale.visibility = View.VISIBLE
                } else {
                    holder.ivFireSale.visibility = View.GONE
                }
                renderPriceLayout(holder, productInfoVo.price, productInfoVo.oldPrice)
                // In mode 0, a fire sale replaces the count text with a fixed string.
                if (!productInfoVo.isFireSale) {
                    holder.tvSalesCount.text =
                        context.getString(
                            R.string.live_sale_count,
                            NumberUtil.processCountNumber(context, productInfoVo.saleCount)
                        )
                } else {
                    holder.tvSalesCount.text = context.getString(R.string.live_sale_fire)
                }
            }
            1 -> {
                if (productInfoVo.isFireSale) {
                    holder.ivFireSale.visibility = View.VISIBLE
                } else {
                    holder.ivFireSale.visibility = View.GONE
                }
                renderPriceLayout(holder, productInfoVo.activityPrice, productInfoVo.price)
                // In mode 1, a zero count shows a fixed string instead of a number.
                if (productInfoVo.saleCount != 0) {
                    holder.tvSalesCount.text = context.getString(
                        R.string.live_sale_count,
                        NumberUtil.processCountNumber(context, productInfoVo.saleCount)
                    )
                } else {
                    holder.tvSalesCount.text = context.getString(R.string.live_sale_fireing)
                }
            }
            else -> {}
        }
        // Listeners are set again on each bind, so a recycled row reports its current product.
        holder.tvBuy.setOnClickListener { btnClick(productInfoVo) }
        holder.viewRoot.setOnClickListener { itemClick(productInfoVo) }
    }

    /**
     * Hides each price view whose value is null or empty. If only oldPrice has a value, it moves
     * into tvPrice: price null and oldPrice "99" show 99, formatted by live_sale_price, in tvPrice
     * while tvOldPrice is gone.
     */
    private fun renderPriceLayout(holder: NormalViewHolder, price: String?, oldPrice: String?) {
        if (price.isNullOrEmpty()) {
            if (oldPrice.isNullOrEmpty()) {
                holder.tvPrice.visibility = View.GONE
                holder.tvOldPrice.visibility = View.GONE
            } else {
                holder.tvPrice.visibility = View.VISIBLE
                holder.tvOldPrice.visibility = View.GONE
                holder.tvPrice.text = context.getString(R.string.live_sale_price, oldPrice)
            }
        } else {
            if (oldPrice.isNullOrEmpty()) {
                holder.tvPrice.visibility = View.VISIBLE
                holder.tvOldPrice.visibility = View.GONE
                holder.tvPrice.text = context.getString(R.string.live_sale_price, price)
            } else {
                holder.tvPrice.visibility = View.VISIBLE
                holder.tvPrice.text = context.getString(R.string.live_sale_price, price)
                holder.tvOldPrice.visibility = View.VISIBLE
                holder.tvOldPrice.text = context.getString(R.string.live_sale_price, oldPrice)
            }
        }
    }
}
