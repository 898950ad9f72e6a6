/*
 * Renders a list of coupons in a RecyclerView, one card per CouponVo. The adapter owns the backing
 * list and an optional action listener. Each bind first clears the holder's views, then fills them
 * from the coupon and wires the use button to report that coupon to the listener. The holder turns
 * the coupon's product count, batch type, dates and discount fields into an icon size, a scope
 * line, a validity label and a styled amount.
 */
package com.quavivik.ralnotor.module.discover.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.module.discover.CouponActionListener
import com.quavivik.ralnotor.module.main.vo.CouponVo
import com.quavivik.ralnotor.module.timetable.util.DateTimeUtil
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.quavivik.ralnotor.widget.recyclerview.BaseViewHolder
import com.quavivik.common.util.LogUtils

import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CouponListAdapter(val context: Context): RecyclerView.Adapter<CouponListAdapter.CouponViewHolder>() {
    private var mListener: CouponActionListener? = null

    /**
     * Backing list read directly by getItemCount and onBindViewHolder. Nothing here notifies the
     * adapter, so callers that change the list must call the notify methods themselves.
     */
    val mDataList: MutableList<CouponVo> = mutableListOf()

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        val item = mDataList[position]
        // Clearing first matters because holders are recycled. Branches below that set nothing (an
        // unknown batch type, a discount percent outside 1..99, an expiry more than two days away)
        // would otherwise keep the previous coupon's text.
        holder.reset()
        holder.bindView(item, context)
        // The lambda captures this position's item, so a click reports the coupon bound at that
        // time. With no listener set, the click does nothing.
        holder.mUseView.setOnClickListener {
            mListener?.onItemCLick(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
        val convertView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_coupon, parent, false)
        return CouponViewHolder(convertView)
    }

    /**
     * Passing null detaches the current listener.
     */
    fun setOnItemClickListener(listener: CouponActionListener?) {
        mListener = listener
    }

    class CouponViewHolder(itemView: View): BaseViewHolder(itemView) {

        var mCouponName: TextView = itemView.findViewById(R.id.name)
        var mIconView: ImageView = itemView.findViewById(R.id.icon)
        var mSellerNameView: TextView = itemView.findViewById(R.id.sellerName)
        var mCourseView: TextView = itemView.findViewById(R.id.course)
        var mAmountView: TextView = itemView.findViewById(R.id.amount)
        var mTimeView: TextView = itemView.findViewById(R.id.time_limit)
        var mUseView: TextView = itemView.findViewById(R.id.go_to_use)

        /**
         * Clears the text and image of every view except the use button, whose label comes from
         * the layout.
         */
        override fun reset() {
            mCouponName.text = ""

            mIconView.setImageDrawable(null)

            mSellerNameView.text = ""
            mCourseView.text = ""
            mAmountView.text = ""

            mTimeView.text = ""
        }

        fun bindView(data: CouponVo, context: Context) {
            val res = context.resources
            mCouponName.text = data.couponName
            // A coupon for exactly one product gets a 64x38 dp icon, and any other count gets a
            // 54x54 dp square.
            if (data.useProductTotal == 1) {
                mIconView.layoutParams.width = DensityUtil.dip2px(context, 64F)
                mIconView.layoutParams.height = DensityUtil.dip2px(context, 38F)
            } else {
                mIconView.layoutParams.width = DensityUtil.dip2px(context, 54F)
                mIconView.layoutParams.height = DensityUtil.dip2px(context, 54F)
            }
            // Loads the logo with 4 dp rounded corners and passes the default course cover for
            // both fallback drawables.
            mIconView.displayRoundImage(
                data.displayLogo, DensityUtil.dip2px(
                    context, 4F
                ),
                R.drawable.cc_course_default_cover, R.drawable.cc_course_default_cover
            )
            mSellerNameView.text = res.getString(R.string.coupon_seller_name, data.sellerName)

            if (data.batchType == 1) {
                // 满减
                mCourseView.text = res.getString(R.string.coupon_price_up, data.priceLimitFrom)
            } else if (data.batchType == 2) {
                // For batch type 2, a single product shows that product's name, and a null
                // productInfo passes null into the format. Otherwise the number of applicable
                // products is shown.
                if (data.useProductTotal == 1) {
                    mCourseView.text =
                        res.getString(R.string.coupon_course, data.productInfo?.name)
                } else {
                    mCourseView.text =
                        res.getString(R.string.coupon_course_fit, data.useProductTotal)
                }
            }

            // 如果是新领取的优惠券，显示优惠券的时间范围，否则只显示当天、明天、后天
            if (data.hasReceiveNew) {
                // Both dates go through DateTimeUtil and have their dashes replaced with dots
                // before filling the range string.
                mTimeView.text = res.getString(
                    R.string.coupon_time,
                    DateTimeUtil.convertTimeZoneToDayTime(data.beginDate).replace("-", ".", false),
                    DateTimeUtil.convertTimeZoneToDayTime(data.endDate).replace("-", ".", false)
                )
                mTimeView.setTextColor(Color.parseColor("#ff95a1af"))
            } else {
                // 计算到期日与今天相差的天数
                val sdf = SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ssZ")
                val calendar = Calendar.getInstance()
                // If parsing fails, the calendar keeps the current time from getInstance, which
                // would give a zero difference. This flag stops that from being shown as today.
                var parsed = true

                try {
                    calendar.time = sdf.parse(data.endDate)
                } catch (e: ParseException) {
                    e.printStackTrace()
                    parsed = false
                }

                // If endDate fails to parse, the time view is left empty.
                val endDateMillis =
                    (calendar.timeInMillis + calendar.timeZone.getOffset(calendar.timeInMillis)) / 1000 / 60 / 60 / 24

                try {
                    calendar.time = Date()
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

                val currentDateMillis =
                    (calendar.timeInMillis + calendar.timeZone.getOffset(calendar.timeInMillis)) / 1000 / 60 / 60 / 24

                // Both values are local day numbers: milliseconds plus the zone offset, divided
                // down to whole days. The difference therefore counts calendar days, not 24-hour
                // spans. For example, an expiry at 23:00 tomorrow checked at 08:00 today gives day
                // numbers one apart, so the tomorrow label appears.
                val diffDays = endDateMillis - currentDateMillis

                // Only differences of 0, 1 and 2 get a label. Past expiries (negative differences)
                // and later ones leave the view empty, and the today label gets its own color.
                if (!parsed) {
                    mTimeView.text = ""
                } else if (diffDays == 0L) {
                    mTimeView.text = res.getString(R.string.coupon_today)
                    mTimeView.setTextColor(Color.parseColor("#2F5AFF"))
                } else if (diffDays == 1L) {
                    mTimeView.text = res.getString(R.string.coupon_tomorrow)
                    mTimeView.setTextColor(Color.parseColor("#ff95a1af"))
                } else if (diffDays == 2L) {
                    mTimeView.text = res.getString(R.string.coupon_day_after_tomorrow)
                    mTimeView.setTextColor(Color.parseColor("#ff95a1af"))
                } else {
                    mTimeView.text = ""
                }
            }

            // A discountType of 0 is a fixed amount and 1 is a percentage. Any other value leaves
            // the amount view blank after reset.
            if (data.discountType == 0) {
                // 固定金额
                val decimalFormat =
                    DecimalFormat("0.00")

                // Always shows two decimals, so 12.5 formats as "12.50".
                val amountText = decimalFormat.format(data.discountAmount.toDouble())
                val spanString = SpannableString(res.getString(R.string.coupon_charge_price, amountText))
                val unitSpan = AbsoluteSizeSpan(DensityUtil.sp2px(context, 14F))
                // The first two characters of the formatted string are drawn at 14sp and
                // everything after them at 24sp.
                spanString.setSpan(unitSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                val priceSpan = AbsoluteSizeSpan(DensityUtil.sp2px(context, 24F))
                spanString.setSpan(priceSpan, 2, spanString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                mAmountView.text = spanString
            } else if (data.discountType == 1) {
                // 折扣
                val discountPercent = data.discountPercent
                if (discountPercent < 100 && discountPercent > 0) {
                    // The percent is split into tens and units, so 85 gives "8.5" and 80 gives
                    // "8". Only 1..99 is accepted; anything else logs and leaves the amount blank.
                    val amountIntPart = discountPercent / 10
                    val amountDecPart = discountPercent % 10
                    val amountText: String
                    if (amountDecPart == 0) {
                        amountText = "$amountIntPart"
                    } else {
                        amountText = amountIntPart.toString() + "." + amountDecPart
                    }

                    val spanString = SpannableString(res.getString(R.string.coupon_discount, amountText))
                    val priceSpan = AbsoluteSizeSpan(DensityUtil.sp2px(context, 20F))
                    // The 20sp span covers the first amountText.length characters, so the amount
                    // is expected at the start of the formatted string. The rest is drawn at 14sp.
                    spanString.setSpan(priceSpan, 0, amountText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    val unitSpan = AbsoluteSizeSpan(DensityUtil.sp2px(context, 14F))
                    spanString.setSpan(
                        unitSpan,
                        amountText.length,
                        spanString.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )

                    mAmountView.text = spanString
                } else {
                    LogUtils.d("error data")
                }
            }
        }
    }
}
