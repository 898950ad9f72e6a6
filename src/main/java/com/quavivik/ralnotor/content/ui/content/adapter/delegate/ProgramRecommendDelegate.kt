/*
 * Binds recommended-group cards for a RecyclerView adapter that delegates rows by item type. Each
 * card gets a cover, a badge icon, a count line, a title with an optional category badge, and a
 * price line. Views are cached in the holder and reset on each bind. The category badge is painted
 * by ImageBackgroundSpan inside the title text. Each bind also reports an exposure event and sets
 * a click listener that opens the group material page and reports the click. The constructor's
 * type chooses which pair of analytics calls is used.
 */
package com.quavivik.ralnotor.content.ui.content.adapter.delegate

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.NinePatchDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ReplacementSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonObject
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCGroupRouter
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil
import com.quavivik.ralnotor.content.R
import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemDelegate
import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemVo
import com.quavivik.ralnotor.content.ui.content.adapter.model.ProgramRecommendItemVo
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramRecommendCountType
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramRecommendSourceType
import com.quavivik.ralnotor.content.util.ContentBIUtil
import com.quavivik.ralnotor.core.uitls.NumberUtils
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils
import com.quavivik.common.util.DisplayUtils
import com.quavivik.common.util.JSONUtils

/**
 * type is compared only with TYPE_PROGRAM: that value gets the program reports and the first-row
 * background, and every other value, TYPE_GROUPZONE included, takes the group-zone branch.
 */
class ProgramRecommendDelegate(context: Context?, val type: Int) : ProgramBaseItemDelegate(context) {

    companion object {
        const val TYPE_PROGRAM = 1
        const val TYPE_GROUPZONE = 2

        /**
         * This key and value form a fixed extra parameter that goes into the navigation map on
         * every click.
         */
        private const val CH_SOURCE_KEY = "ch_source"
        private const val CH_SOURCE_VALUE = "10018627"
    }

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ContentRecommendItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.cc_content_item_recommend, parent, false)
        )
    }

    /**
     * Rows are claimed only by runtime type; position plays no part.
     */
    override fun isForViewType(items: ProgramBaseItemVo, position: Int): Boolean {
        return items is ProgramRecommendItemVo
    }

    /**
     * payloads are ignored, so every bind redraws the whole card. The casts throw
     * ClassCastException if this is called with an item or holder of another type. Holders are
     * recycled, so each branch sets visibility and text on both sides rather than relying on
     * layout defaults.
     */
    override fun onBindViewHolder(
        items: ProgramBaseItemVo,
        position: Int,
        viewHolder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (viewHolder as ContentRecommendItemViewHolder).run {
            val itemVo = items as ProgramRecommendItemVo
            itemVo.run {
                recommendVo.apply {
                    //加载封面
                    mCover.displayRoundImage(
                        coverUrl,
                        ScreenUtils.dp2px(itemView.context, 6f),
                        R.drawable.cc_content_program_placeholder,
                        R.drawable.cc_content_program_placeholder
                    )

                    // hasDaKa takes precedence: when both flags are true only the daka icon shows.
                    // With neither flag, GONE hides any icon left over from a recycled row.
                    if (hasDaKa) {
                        mCategory.visibility = View.VISIBLE
                        mCategory.setImageResource(R.drawable.cc_content_icon_isdaka)
                    } else if (isTry) {
                        mCategory.visibility = View.VISIBLE
                        mCategory.setImageResource(R.drawable.cc_content_icon_istry)
                    } else {
                        mCategory.visibility = View.GONE
                    }

                    //动态文案
                    mDesc.text =
                        when {
                            // countType is matched against the enum's countType values. Any other
                            // value gives an empty string, which clears the text from the previous
                            // bind.
                            countType == ProgramRecommendCountType.MEMBER_COUNT.countType ->
                                resources.getString(
                                    R.string.cc_content_recommend_charge_group,
                                    NumberUtils.processCountNumber(mContext, showCount)
                                )
                            countType == ProgramRecommendCountType.STUDY_COUNT.countType ->
                                resources.getString(
                                    R.string.cc_content_recommend_public_group,
                                    NumberUtils.processCountNumber(mContext, showCount)
                                )
                            else -> ""
                        }

                    // For example, with categoryName "Art", tempTitle is "  Art  " (7 chars).
                    // Chars 0–7 get 10sp and the badge span. " " plus contentName is then
                    // appended, and 16sp bold covers from index 7 to the end, so the separating
                    // space is large and bold too.
                    mName.text = if (!categoryName.isNullOrEmpty()) {
                        var categoryNameStr = SpannableStringBuilder()
                        // The two spaces on each side widen the measured text, and that width is
                        // the badge width in ImageBackgroundSpan, so they act as padding inside
                        // the badge.
                        var tempTitle = "  $categoryName  "
                        categoryNameStr.append(tempTitle)
                        categoryNameStr.setSpan(
                            AbsoluteSizeSpan(DisplayUtils.sp2px(10f)),
                            0,
                            tempTitle.length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        // This span takes over drawing of the whole padded category range. The
                        // 10sp AbsoluteSizeSpan on the same range sizes the paint that getSize
                        // measures with.
                        categoryNameStr.setSpan(
                            ImageBackgroundSpan(mContext),
                            0,
                            tempTitle.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        categoryNameStr.append(" ").append(contentName)
                        categoryNameStr.setSpan(
                            AbsoluteSizeSpan(DisplayUtils.sp2px(16f)),
                            tempTitle.length,
                            categoryNameStr.length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        categoryNameStr.setSpan(
                            StyleSpan(Typeface.BOLD),
                            tempTitle.length,
                            categoryNameStr.length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        categoryNameStr
                    } else {
                        // With no category, the whole title is a single 16sp bold run.
                        val categoryNameStr = SpannableStringBuilder()
                        categoryNameStr.append(contentName)
                        categoryNameStr.setSpan(
                            AbsoluteSizeSpan(DisplayUtils.sp2px(16f)),
                            0,
                            categoryNameStr.length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        categoryNameStr.setSpan(
                            StyleSpan(Typeface.BOLD),
                            0,
                            categoryNameStr.length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        categoryNameStr
                    }

                    // These are reset before the price branches. The original-price view stays
                    // hidden in every branch below, and the activity label is shown only by the
                    // two discounted branches.
                    mGroupDescLayout.visibility = View.VISIBLE
                    mGroupOriginPrice.visibility = View.GONE
                    mGroupActivityType.visibility = View.GONE

                    //0 设置价格小组入口为免费，1设置价格小组入口为收费
                    when {
                        // Priority order: a non-empty activityName comes first, then isCoupon,
                        // then the plain charged price. A non-charged group always shows the free
                        // string.
                        isCharge -> {
                            when {
                                // The activity name is the label, and currentPrice is the amount
                                // shown.
                                !TextUtils.isEmpty(activityName) -> {
                                    mGroupOriginPrice.visibility = View.GONE
                                    mGroupActivityType.visibility = View.VISIBLE
                                    mGroupActivityType.text = activityName
                                    mGroupActivityPrice.text =
                                        resources.getString(
                                            R.string.cc_content_recommend_currency,
                                            formatPrice(currentPrice)
                                        )
                                }

                                // The coupon case shows the same currentPrice as the activity
                                // case, but its label is the fixed coupon string.
                                isCoupon -> {
                                    mGroupOriginPrice.visibility = View.GONE
                                    mGroupActivityType.visibility = View.VISIBLE
                                    mGroupActivityType.text =
                                        resources.getString(R.string.cc_content_recommend_have_coupon)
                                    mGroupActivityPrice.text =
                                        resources.getString(
                                            R.string.cc_content_recommend_currency,
                                            formatPrice(currentPrice)
                                        )
                                }
                                else -> {
                                    // With no activity or coupon, originalPrice is shown and the
                                    // activity label stays hidden from the reset above.
                                    mGroupActivityPrice.text =
                                        resources.getString(
                                            R.string.cc_content_recommend_currency,
                                            formatPrice(originalPrice)
                                        )
                                }
                            }
                        }
                        else -> {
                            mGroupActivityPrice.text =
                                resources.getString(R.string.cc_content_recommend_free)
                        }
                    }

                    // The listener is replaced on each bind, so it captures the current item's
                    // contentId, index and category.
                    mItemLayout.setOnClickListener {
                        // When isFastClick() returns true, the tap is dropped entirely: there is
                        // no navigation and no click report.
                        if (FastClickLimitUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        //跳转小组资料页
                        BridgeServiceManager.getInstance().getService(CCGroupRouter::class.java)
                            .gotoGroupMaterialWebActivity(
                                mContext,
                                contentId, false, mutableMapOf(CH_SOURCE_KEY to CH_SOURCE_VALUE)
                            )
                        //点击上报
                        if (type == TYPE_PROGRAM) {
                            // Program path: reports the video id, the item's liveStatusDesc, the
                            // literal "group", the content id, index, category and the mapped data
                            // source.
                            ContentBIUtil.biReportProgramRecommendClick(
                                mContext,
                                itemVo.videoId.toString(),
                                itemVo.liveStatusDesc,
                                "group",
                                contentId.toString(),
                                index,
                                categoryName,
                                ProgramRecommendSourceType.getDataSource(dataSource)
                            )
                        } else {
                            // Group-zone path: reports only the group id and the content id.
                            ContentBIUtil.biReportGroupZoneRecommendClick(
                                mContext,
                                itemVo.groupId.toString(),
                                contentId.toString()
                            )
                        }
                    }

                    //推荐小组曝光上报
                    val mParams = JsonObject()
                    // This object is built on every bind, but only the TYPE_PROGRAM branch sends
                    // it, as a JSON string through JSONUtils.optToJsonString.
                    mParams.apply {
                        addProperty("type", "group")
                        addProperty("contentid", contentId)
                        addProperty("contentlabel", categoryName)
                        addProperty("serial_no", index)
                    }

                    // Exposure is reported from onBindViewHolder, so each rebind of a row, such as
                    // scrolling it back into view, reports it again.
                    if (type == TYPE_PROGRAM) {
                        //直播间详情-推荐小组
                        ContentBIUtil.biReportProgramRecommendShow(
                            mContext,
                            itemVo.videoId.toString(),
                            ContentBIUtil.getLiveStatusDesc(itemVo.liveStatus),
                            resources.getString(R.string.cc_content_tab_recommend),
                            JSONUtils.optToJsonString(mParams),
                            ProgramRecommendSourceType.getDataSource(dataSource)
                        )
                        //首个小组改变背景色
                        if (itemVo.index == 0) {
                            // Only the item with index 0 gets the drawable background. The else
                            // branch sets white explicitly so that a recycled holder doesn't keep
                            // the first-row background.
                            mRootLayout.setBackgroundResource(R.drawable.cc_content_program_recomment_first_bg)
                        } else {
                            mRootLayout.setBackgroundColor(resources.getColor(R.color.white))
                        }
                        println("recommendVo.index == ${itemVo.index == 0}")
                    } else {
                        // 内容区-推荐小组
                        ContentBIUtil.biReportGroupZoneRecommendShow(
                            mContext,
                            itemVo.groupId.toString(),
                            contentId.toString()
                        )
                    }
                }
            }
        }
    }

    /**
     * The Float goes through toString() before formatting, so 9.9f arrives as "9.9". Values of 1e7
     * and above reach formatPriceThree in exponent form, such as "1.0E7".
     */
    private fun formatPrice(price: Float): String {
        return NumberUtils.formatPriceThree(price.toString())
    }

    /**
     * A new instance is created on every bind, so the colour, nine-patch and height below are
     * resolved once per bind. The span draws the nine-patch behind its own text in white at 10sp,
     * sized to the measured text width.
     */
    private inner class ImageBackgroundSpan(context: Context) : ReplacementSpan() {

        private val textColor = context.resources.getColor(android.R.color.white)
        /**
         * The cast requires cc_content_list_tag_category_nine to resolve to a nine-patch; any
         * other drawable type throws when the span is built.
         */
        private val drawable: NinePatchDrawable =
            context.resources.getDrawable(R.drawable.cc_content_list_tag_category_nine) as NinePatchDrawable
        /**
         * The badge height is fixed in pixels from 14.5sp, whatever the line height is.
         */
        private val height = DisplayUtils.sp2px(14.5f)

        override fun draw(
            canvas: Canvas,
            text: CharSequence,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            // Setting colour and size changes the Paint that the layout passed in, for this draw
            // call.
            paint.isAntiAlias = true
            paint.color = textColor
            paint.textSize = DisplayUtils.sp2px(10f).toFloat()
            // The rectangle spans the measured text width from x and the full line box from top to
            // bottom.
            val rect = RectF(x, top.toFloat(), measureText(paint, text, start, end) + x, bottom.toFloat())
            // The badge is centred vertically using rect.top + (bottom − height)/2. For a line
            // with top 0, bottom 60 and height 40, the bounds run from 10 to 50. The offset uses
            // bottom, not bottom − top.
            drawable.bounds = Rect(
                rect.left.toInt(),
                rect.top.toInt() + (rect.bottom.toInt() - height) / 2,
                rect.right.toInt(),
                rect.top.toInt() + (rect.bottom.toInt() - height) / 2 + height
            )
            drawable.draw(canvas)
            val fontMetricsInt = paint.fontMetricsInt
            // Integer arithmetic. With y=45, ascent=−30, descent=8 and bounds.bottom=50:
            // (90−30+8)/2 = 34, minus 50/2 = 25, gives newY=9. The text drawn at baseline y+2=47
            // is then shifted up by 9, to 38.
            val newY = ((y * 2 + fontMetricsInt.ascent + fontMetricsInt.descent) / 2 - drawable.bounds.bottom / 2)
            // save and restore confine the translation to this span, so later text on the canvas
            // is not shifted.
            canvas.save()
            canvas.translate(0f, -newY.toFloat())
            canvas.drawText(text, start, end, x, y.toFloat() + 2, paint)
            canvas.restore()
        }

        /**
         * The width comes from the paint the layout passes in, already sized by the 10sp span.
         * fontMetricsInt is left untouched, so the line height follows the surrounding text.
         */
        override fun getSize(paint: Paint, text: CharSequence, start: Int,
                             end: Int, fontMetricsInt: Paint.FontMetricsInt?): Int {
            return Math.round(measureText(paint, text, start, end))
        }

        private fun measureText(paint: Paint, text: CharSequence, start: Int, end: Int): Float {
            return paint.measureText(text, start, end)
        }
    }

    /**
     * Looks up each child view once per inflated row. Being inner, the holder keeps a reference to
     * the delegate.
     */
    private inner class ContentRecommendItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val mItemLayout = itemView.findViewById<View>(R.id.content_recommend_item_layout)
        val mCover = itemView.findViewById<ImageView>(R.id.content_recommend_cover_iv)
        val mCategory = itemView.findViewById<ImageView>(R.id.content_recommend_tag_iv)
        val mName = itemView.findViewById<TextView>(R.id.content_recommend_name)
        val mDesc = itemView.findViewById<TextView>(R.id.content_recommend_desc)
        val mGroupDescLayout = itemView.findViewById<RelativeLayout>(R.id.content_recommend_group_desc_layout)
        /**
         * Holds the price text in every branch: free, current price or original price.
         */
        val mGroupActivityPrice = itemView.findViewById<TextView>(R.id.content_recommend_group_desc_1)
        /**
         * Hidden on every bind; no branch in this delegate makes it visible.
         */
        val mGroupOriginPrice = itemView.findViewById<TextView>(R.id.content_recommend_group_desc_2)
        /**
         * Shows the activity name or the coupon label; hidden for free or plain charged groups.
         */
        val mGroupActivityType = itemView.findViewById<TextView>(R.id.content_recommend_group_desc_3)
        val mRootLayout = itemView.findViewById<View>(R.id.content_recommend_item_root_layout)
    }

}
