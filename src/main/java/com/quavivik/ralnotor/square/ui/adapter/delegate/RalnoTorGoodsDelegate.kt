/*
 * Turns product items of type TYPE_RALNOTOR_GOOD into goods cards: a rounded product image, a
 * title that may sit beside a category tag, a price, and a count line whose wording comes from the
 * GoodsCountTextMode given at construction. onCreateViewHolder inflates the card and wraps it in
 * RalnoTorGoodsHolder. onBindViewHolder casts both the holder and the item back, so the adapter
 * must send only SpuInfoBean items of that type here. The mode is fixed per instance, so each
 * count style needs its own delegate. Two private helpers shape the price text and pad short
 * titles.
 */
package com.quavivik.ralnotor.square.ui.adapter.delegate

import com.quavivik.ralnotor.square.ui.adapter.itemType
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.SpuInfoBean
import com.quavivik.ralnotor.square.remote.model.TYPE_RALNOTOR_GOOD
import com.quavivik.ralnotor.square.ui.adapter.GoodsCountTextMode
import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem
import com.quavivik.ralnotor.square.utils.DisplayUtil
import java.util.Locale
import kotlin.math.abs

class RalnoTorGoodsDelegate : SquareNewBaseItemDelegate {


    /**
     * Chosen once at construction and read on every bind to choose the count branch.
     */
    private val countTextMode: GoodsCountTextMode

    /**
     * JvmOverloads lets Java callers leave out the trailing arguments, which default to no shared
     * pool and PURCHASE.
     */
    @JvmOverloads
    constructor(context: Context, viewPool: RecyclerView.RecycledViewPool? = null, countTextMode: GoodsCountTextMode = GoodsCountTextMode.PURCHASE) : super(context, viewPool) {
        this.countTextMode = countTextMode
    }

    /**
     * Only the item type decides the match; the position is not used.
     */
    override fun isForViewType(item: MutiTypeItem, position: Int): Boolean {
        return TYPE_RALNOTOR_GOOD == item.itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.ralnotor_app_item_goods, parent, false)
        return RalnoTorGoodsHolder(view)
    }

    /**
     * Holders are recycled, so each branch sets visibility and padding both ways rather than
     * relying on the inflated defaults; the payload is ignored and every bind is a full bind.
     */
    override fun onBindViewHolder(item: MutiTypeItem, position: Int, holder_old: RecyclerView.ViewHolder, payload: List<Any>) {

        // Throws ClassCastException if a holder made by another delegate reaches this method.
        val holder = holder_old as RalnoTorGoodsHolder
        val bean = item as SpuInfoBean
        val vContent: View = holder.getView(R.id.card_container)
        val ivImage: ImageView = holder.getView(R.id.iv_collect_image)

        val tvCategoryTag = holder.getView<TextView>(R.id.tv_category_tag)
        ivImage.setBackgroundColor(Color.WHITE);
        ivImage.setElevation(0f);
        // The radius is 2dp converted to pixels, and the same white placeholder is passed for both
        // drawable arguments.
        ivImage.displayRoundImage(bean.productImage, DisplayUtil.dp2px(2f), R.drawable.ralnotor_app_placeholder_white, R.drawable.ralnotor_app_placeholder_white)
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        // With no category, the tag is hidden and horizontal padding goes back to 0, which undoes
        // the negative padding a recycled row may still carry.
        if (TextUtils.isEmpty(bean.categoryName)) {
            tvCategoryTag.visibility = View.GONE
            tvTitle.setPadding(0, tvTitle.paddingTop, 0, tvTitle.paddingBottom)
            tvTitle.text = addSpacesIfNeeded(bean.productName)
        } else {
            tvCategoryTag.text = bean.categoryName
            tvCategoryTag.visibility = View.VISIBLE
            val titleTmp = addSpacesIfNeeded(bean.productName)

            // At density 2 this is 74 + 8 = 82px. The negative left padding moves all lines left
            // by that amount, and the first-line margin of the span moves line one back. Line one
            // therefore starts at the normal edge and wrapped lines start 82px further left.
            val indent = DisplayUtil.dp2px(37f) + DisplayUtil.dp2px(4f)
            tvTitle.setPadding(-indent, tvTitle.paddingTop, 0, tvTitle.paddingBottom)

            // An empty title only comes from a null or empty product name, and it is set as plain
            // text.
            if (titleTmp.isNotEmpty()){
                val sp = SpannableString(titleTmp)
                sp.setSpan(LeadingMarginSpan.Standard(indent, 0), 0, titleTmp.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                tvTitle.setText(sp)
            }else{
                tvTitle.text = titleTmp
            }
        }

        val tvPrice = holder.getView<TextView>(R.id.tv_price)
        // Amounts that are not positive, or that are below half a cent, show the free label. For
        // example 0.004 shows that label, not the "0" that formatAmount would give.
        if (bean.price <= 0 || abs(bean.price) < 0.005) {
            tvPrice.text = "免费"
        } else {
            // For example 12.5 is shown as ¥12.5, since formatAmount drops the trailing zero.
            tvPrice.text = "¥" + formatAmount(bean.price)
        }
        tvPrice.visibility = View.VISIBLE

        // 商品数量文案
        val tvGoodsCount = holder.getView<TextView>(R.id.tv_collection_count)
        // Any other mode leaves the count view as the previous bind left it.
        when (countTextMode) {
            GoodsCountTextMode.PURCHASE -> {
                //购买
                tvGoodsCount.text = "${bean.favCount}人已购买"
                tvGoodsCount.visibility = View.VISIBLE
                tvGoodsCount.setTextColor(ContextCompat.getColor(mContext, R.color.text_hint))
            }

            GoodsCountTextMode.COLLECT -> {
                //收藏
                tvGoodsCount.text = "${bean.favCount}人已收藏"
                tvGoodsCount.visibility = View.VISIBLE
                tvGoodsCount.setTextColor(ContextCompat.getColor(mContext, R.color.text_hint))
            }

            GoodsCountTextMode.DISTRIBUTION_PROFIT -> {
                //分销收益

                val prePayment = bean.prePayment
                // A null or non-positive prePayment becomes 0.0, which formatAmount shows as "0".
                val profit = if (prePayment != null && prePayment > 0) prePayment.toDouble() else 0.0
                // The label before the amount is exactly 5 characters long. The span offsets 0..5
                // and 5..end below depend on that length, so changing the label means changing
                // them too.
                val originalText = "分销收益：￥${formatAmount(profit)}"

                try {
                    // 统一设置文字大小和字体类型   先设置字号，再用 span 覆盖 ￥...的价格样式
                    tvGoodsCount.setTextSize(tvTitle.textSize / tvGoodsCount.getResources().getDisplayMetrics().scaledDensity)
                    tvGoodsCount.setTypeface(tvTitle.typeface)

                    // 获取价格文本的样式
                    val priceTextColor = tvPrice.currentTextColor
                    // Truncated by toInt below and passed to AbsoluteSizeSpan with dip set to
                    // true.
                    val priceTextSize = tvPrice.textSize / tvGoodsCount.getResources().getDisplayMetrics().scaledDensity

                    // 创建带有样式的 SpannableString
                    val spannableString = SpannableString(originalText)

                    // 1. 首先将"分销收益："设置为提示色
                    val hintColor = ContextCompat.getColor(mContext, R.color.text_hint)

                    // Offsets 0 to 5 cover only the label, which is drawn in the hint color.
                    spannableString.setSpan(
                        ForegroundColorSpan(hintColor),
                        0,
                        5,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )

                    // 2. 将价格文本的样式复制到 ￥ 及金额部分
                    val priceStart = 5
                    // The amount span runs to the end of the string, so any amount length is
                    // covered.
                    val priceEnd = originalText.length

                    // 设置颜色
                    spannableString.setSpan(
                        ForegroundColorSpan(priceTextColor),
                        priceStart,
                        priceEnd,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )

                    // 设置字体类型
                    spannableString.setSpan(
                        StyleSpan(tvPrice.typeface.style),
                        priceStart,
                        priceEnd,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )

                    // 设置字号（单位 dip）
                    spannableString.setSpan(
                        AbsoluteSizeSpan(priceTextSize.toInt(), true),
                        priceStart,
                        priceEnd,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )

                    // 应用样式到文本
                    tvGoodsCount.text = spannableString

                } catch (e: Exception) {
                    // 发生异常时使用默认文本和统一字体格式
                    tvGoodsCount.text = originalText
                    // On failure the whole line is drawn unstyled in the price color, in the
                    // title's size and typeface.
                    tvGoodsCount.setTextSize(tvTitle.textSize / tvGoodsCount.getResources().getDisplayMetrics().scaledDensity)
                    tvGoodsCount.setTypeface(tvTitle.typeface)
                    tvGoodsCount.setTextColor(tvPrice.currentTextColor) // 使用与价格相同的颜色
                }

                tvGoodsCount.visibility = View.VISIBLE
            }

            else -> {}
        }

        // Drives the selected state of the card container, for example a selected background.
        vContent.isSelected = bean.isSelected
    }

    // 添加工具方法格式化价格 ----------------------------------------
    private fun formatAmount(value: Double): String {
        // Locale.US keeps the decimal point a dot whatever the device locale is. The order of the
        // checks matters: "10.00" gives "10", "12.50" gives "12.5" and "12.34" is unchanged. With
        // the "0" check first, "10.00" would give "10.0".
        return String.format(Locale.US, "%.2f", value).let { formatted ->
            when {
                formatted.endsWith(".00") -> formatted.substring(0, formatted.length - 3)
                formatted.endsWith("0") -> formatted.substring(0, formatted.length - 1)
                else -> formatted
            }
        }
    }

    // 汉字不超过 7 个时在末尾补空格
    private fun addSpacesIfNeeded(productName: String?): String {
        // Null and empty input both give an empty string, so callers never get null.
        if (productName == null || productName.isEmpty()) return productName ?: ""
        var hanCount = 0
        for (c in productName) {
            // Only characters in the CJK Unified Ideographs range U+4E00 to U+9FA5 are counted;
            // Latin letters, digits and punctuation are not.
            if (c.toInt() in 0x4E00..0x9FA5) hanCount++
        }
        // Names with more than 7 such characters are returned unchanged; shorter ones get 10
        // trailing spaces. For example a 3-character name is padded.
        if (hanCount > 7) return productName
        return "$productName          " // 10 个空格
    }
}
