/*
 * Fills a RecyclerView with gift or course items from mDataList, using the dialog layout when the
 * constructor's type is 1 and the list layout for any other value. Each bind clears the recycled
 * holder and works out a state code from the item: 1 available, 2 received, 3 sold out without a
 * reminder, 4 sold out with a reminder. That one code then decides the remind tag, the title
 * alpha, the button's look and which ActionListener callback the button fires. Every callback gets
 * the adapter position captured at bind time. Nothing in the adapter fills mDataList, so whoever
 * changes it must also notify the adapter.
 */
package com.quavivik.ralnotor.module.discover.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.core.uitls.NumberUtils
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.module.discover.remote.ContentGiftVO.ItemListBean
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.quavivik.ralnotor.widget.recyclerview.BaseViewHolder

/**
 * Besides picking the layout, type also picks the price text size: smaller in the dialog style
 * (type 1).
 */
class ContentGiftAdapter(val context: Context, val type: Int, var actionListener: ActionListener) : RecyclerView.Adapter<ContentGiftAdapter.GiftViewHolder>() {

    /**
     * The only data source, and the positions sent to ActionListener index into this list.
     */
    val mDataList: MutableList<ItemListBean> = ArrayList()

    override fun getItemCount(): Int  = mDataList.size

    /**
     * The click listener keeps the position it had at bind time, so if the list changes without a
     * rebind, the callback still reports the old index.
     */
    override fun onBindViewHolder(holder: GiftViewHolder, position: Int) {
        val data = mDataList[position]
        // The holder is cleared first so a recycled row shows none of its previous item's images
        // or text; bindGiftView then sets visibility, alpha and button styling on every path.
        holder.reset()
        holder.itemView.setOnClickListener {
            actionListener.onItemClick(position)
        }
        bindGiftView(holder, data, position)
    }

    /**
     * viewType is ignored here, so all four state codes inflate the same layout, and only type
     * picks it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftViewHolder {
        // type 1: 弹窗样式
        val view =
                if (type == 1)
                    LayoutInflater.from(parent.context).inflate(R.layout.list_item_content_gift_dialog, parent, false)
                else
                    LayoutInflater.from(parent.context).inflate(R.layout.list_item_content_gift_list, parent, false)

        return GiftViewHolder(view)
    }

    /**
     * The order of checks decides ties: a received item is 2 even if stock remains. Code 1 needs
     * both quantities above zero. Example: not received, remainQuantity 0, totalQuantity 10,
     * isHasRemind true gives 4.
     */
    override fun getItemViewType(position: Int): Int {
        val data = mDataList[position]
        return if (data.isReceived) {
            2 // 已领取状态
        } else if (data.remainQuantity > 0 && data.totalQuantity > 0) {
            1 // 领取状态
        } else if (data.isHasRemind) {
            4 // 已开通提醒
        } else {
            3 // 未开通提醒
        }
    }

    private fun bindGiftView(holder: GiftViewHolder, data: ItemListBean, position: Int) {
        // The state is worked out again from the position, so the styling and the button's click
        // routing both use the same code.
        val itemTypeState = getItemViewType(position)
        // 课程封面
        holder.content_image.displayRoundImage(data.coverUrl, DensityUtil.dip2px(context, 3f), R.drawable.cc_course_default_cover, R.drawable.cc_course_default_cover)
        // new 标签
        holder.content_new_tag.visibility = if (data.isNew) View.VISIBLE else View.GONE
        // 提醒标签
        holder.content_remind_tag.visibility = when(itemTypeState) {
            // The remind tag appears only for the sold-out states 3 and 4.
            3, 4 -> View.VISIBLE
            else -> View.GONE
        }
        when (itemTypeState) {
            3, 4 -> {
                // Sold-out titles are dimmed to half opacity; the else branch has to set 1f back
                // because reset() leaves alpha as it was.
                holder.content_title.alpha = 0.5f
            }
            else -> holder.content_title.alpha = 1f
        }
        // 课程类别
        if (data.isCountTypeSign) {
            // 课程类别 报名+人数显示
            holder.content_info_tag.visibility = View.VISIBLE
            // If isCountTypeSign and isCountTypeStudy are both true, the sign wording wins;
            // showCount is formatted by NumberUtils.processCountNumberV2 before it goes into the
            // string.
            holder.content_info_tag.text = context.resources.getString(R.string.cc_content_recommend_charge_group, NumberUtils.processCountNumberV2(context, data.showCount))
        } else if (data.isCountTypeStudy) {
            // 课程类别 互动+人数显示
            holder.content_info_tag.visibility = View.VISIBLE
            holder.content_info_tag.text = context.resources.getString(R.string.cc_content_recommend_public_group, NumberUtils.processCountNumberV2(context, data.showCount))
        } else {
            holder.content_info_tag.visibility = View.GONE
        }
        // 课程副标题
        holder.content_subtext.text = data.intro
        // 课程标题
        holder.content_title.text = data.title
        // 购买 已抢等状态
        when(itemTypeState) {
            // The compound drawables are cleared because a recycled holder may still carry the
            // clock icon from state 3.
            1 -> {
                // 可购买
                holder.content_btn_txt.text = context.resources.getString(R.string.gift_sale)
                holder.content_btn_txt.setCompoundDrawables(null, null, null, null)
                holder.content_btn_txt.setTextColor(Color.WHITE)
                holder.content_btn.setBackgroundResource(R.drawable.content_sale_btn_selector)
            }
            2 -> {
                holder.content_btn_txt.text = context.resources.getString(R.string.gift_already_sale)
                holder.content_btn_txt.setCompoundDrawables(null, null, null, null)
                holder.content_btn_txt.setTextColor(context.resources.getColor(R.color.at_msg_color))
                holder.content_btn.setBackgroundResource(R.drawable.content_already_sale_btn_selector)
            }
            4, 3 -> {
                // Inside this branch, isHasRemind is true exactly when the state is 4, so this
                // check is the same as testing for 4 against 3.
                if (data.isHasRemind) {
                    // 已开通提醒
                    holder.content_btn_txt.text = context.resources.getString(R.string.gift_has_remind)
                    holder.content_btn_txt.setCompoundDrawables(null, null, null, null)
                    holder.content_btn_txt.setTextColor(context.resources.getColor(R.color.content_gift_text_red_color))
                    holder.content_btn.setBackgroundResource(R.drawable.content_already_sale_btn_selector)
                } else {
                    // 未开通提醒
                    holder.content_btn_txt.text = context.resources.getString(R.string.gift_no_remind)
                    val drawable = context.resources.getDrawable(R.drawable.content_clock_icon)
                    // setCompoundDrawables draws with the bounds the drawable already has, so the
                    // icon gets bounds from its minimum size here; without bounds it would have
                    // zero size.
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    // Sets a 4dp gap between the clock icon and the button text.
                    holder.content_btn_txt.compoundDrawablePadding = DensityUtil.dip2px(context, 4f)
                    holder.content_btn_txt.setCompoundDrawables(drawable, null, null, null)
                    holder.content_btn_txt.setTextColor(Color.WHITE)
                    holder.content_btn.setBackgroundResource(R.drawable.content_sale_btn_selector)
                }
            }
        }
        // The state and the position are captured when the row is bound; a data change only
        // changes which callback fires after a rebind. onRemindClick also receives the current
        // reminder flag, so the receiver knows which way to toggle it.
        holder.content_btn.setOnClickListener {
            when (itemTypeState) {
                1 -> {
                    actionListener.onSaleBtnClick(position)
                }
                2 -> {
                    actionListener.onAlreadySaleBtnClick(position)
                }
                4, 3 -> {
                    actionListener.onRemindClick(position, data.isHasRemind)
                }
            }
        }
        // 课程价格信息
        if (data.isChargeGroup) {
            // 课程
            if (data.currentPrice >= 0) {
                holder.content_current_price.visibility = View.VISIBLE
                holder.content_current_price.text = getCurrentSpannable(data.currentPrice)
                // 价格对比是否有意义 不显示
                holder.content_original_price.visibility = View.GONE
            } else {
                // 无折扣价 原价做当前售价显示
                holder.content_original_price.visibility = View.GONE
                // Example: currentPrice -1 and originalPrice 99 shows 99 through
                // getCurrentSpannable; if both are negative, no price is shown. The original price
                // view stays hidden in every branch.
                if (data.originalPrice >= 0) {
                    // 原价不小于零 显示当前售价
                    holder.content_current_price.visibility = View.VISIBLE
                    holder.content_current_price.text = getCurrentSpannable(data.originalPrice)
                } else {
                    // 原价小于0 隐藏显示
                    holder.content_current_price.visibility = View.GONE
                }
            }
            // The TextView textSize setter takes sp, so paid prices are 18sp in the dialog style
            // and 20sp in the list style.
            holder.content_current_price.textSize = if (type == 1) 18f else 20f
        } else {
            // 互动
            holder.content_current_price.visibility = View.VISIBLE
            holder.content_original_price.visibility = View.GONE
            // Items that are not a charge group show a fixed free label in place of a price.
            holder.content_current_price.text = context.resources.getString(R.string.cc_content_free)
            holder.content_current_price.textSize = if (type == 1) 16f else 18f
        }
        // 自定义tag标签
        if (data.isActivity) {
            // customTag is shown only when isActivity is set; otherwise the tag is hidden.
            holder.content_activity_tag.visibility = View.VISIBLE
            holder.content_activity_tag.text = data.customTag
        } else {
            holder.content_activity_tag.visibility = View.GONE
        }
    }

    /**
     * Formats the price with NumberUtils.formatPriceTwo into the promote_commission_price string,
     * then sets only its first character (index 0 up to 1) to 15sp. The rest keeps the TextView's
     * own size of 18 or 20sp.
     */
    private fun getCurrentSpannable(price: Double): SpannableString {
        val priceStr = context.resources.getString(R.string.promote_commission_price, NumberUtils.formatPriceTwo(price))
        val ss = SpannableString(priceStr)
        val ssp = AbsoluteSizeSpan(DensityUtil.sp2px(context, 15f))
        ss.setSpan(ssp, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        return ss
    }

    /**
     * Uses the same formatting as getCurrentSpannable but strikes through the whole string instead
     * of resizing a character.
     */
    private fun getOriginalSpannable(price: Double): SpannableString {
        val priceStr = context.resources.getString(R.string.promote_commission_price, NumberUtils.formatPriceTwo(price))
        val ss = SpannableString(priceStr)
        val ssp = StrikethroughSpan()
        ss.setSpan(ssp, 0, ss.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        return ss
    }

    /**
     * All views are looked up once when the holder is created, so both item layouts must contain
     * every one of these ids.
     */
    class GiftViewHolder(itemView: View) : BaseViewHolder(itemView) {
        var content_image: ImageView = itemView.findViewById(R.id.content_image)
        var content_new_tag: ImageView = itemView.findViewById(R.id.content_new_tag)
        var content_remind_tag: ImageView = itemView.findViewById(R.id.content_remind_tag)

        var content_info_tag: TextView = itemView.findViewById(R.id.content_info_tag)
        var content_title: TextView = itemView.findViewById(R.id.content_title)
        var content_subtext: TextView = itemView.findViewById(R.id.content_subtext)

        var content_original_price: TextView = itemView.findViewById(R.id.content_original_price)
        var content_current_price: TextView = itemView.findViewById(R.id.content_current_price)
        var content_activity_tag: TextView = itemView.findViewById(R.id.content_activity_tag)
        var content_btn_txt: TextView = itemView.findViewById(R.id.content_btn_txt)
        var content_btn: FrameLayout = itemView.findViewById(R.id.content_btn)

        /**
         * Only images and text are cleared here; visibility, alpha, colors, drawables and
         * backgrounds are overwritten on each bind in bindGiftView.
         */
        override fun reset() {
            content_image.setImageDrawable(null)
            content_new_tag.setImageDrawable(null)
            content_info_tag.text = ""
            content_title.text = ""
            content_subtext.text = ""
            content_original_price.text = ""
            content_current_price.text = ""
            content_activity_tag.text = ""
            content_btn_txt.text = ""
        }
    }

    /**
     * Every method receives the adapter position taken at bind time. onRemindClick also gets the
     * item's isHasRemind value from that same bind.
     */
    interface ActionListener {
        fun onItemClick(position: Int)
        fun onSaleBtnClick(position: Int)
        fun onAlreadySaleBtnClick(position: Int)
        fun onRemindClick(position: Int, isOpenRemind: Boolean)
    }
}
