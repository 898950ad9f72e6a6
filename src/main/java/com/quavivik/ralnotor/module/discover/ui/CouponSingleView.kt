/*
 * Binds one CouponVo into an inflated coupon card. updateView sizes and loads the icon and fills
 * in the seller, scope, validity and amount texts. It then wires the use button to the listener
 * stored by setOnItemClickListener. That listener is read only when the button is clicked, so
 * setOnItemClickListener may be called before or after updateView. Branches that match no batch or
 * discount type leave their text untouched, so a reused view keeps whatever an earlier call set
 * there.
 */
package com.quavivik.ralnotor.module.discover.ui

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.module.discover.CouponActionListener
import com.quavivik.ralnotor.module.main.vo.CouponVo
import com.quavivik.ralnotor.module.timetable.util.DateTimeUtil
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.quavivik.common.util.LogUtils
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Child views are looked up once in init, after view_coupon_single is inflated into this layout,
 * so every id used there must exist in that layout.
 */
class CouponSingleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private val mCouponName: TextView
    private val mIconView: ImageView
    private val mSellerNameView: TextView
    private val mCourseView: TextView
    private val mAmountView: TextView
    private val mTimeView: TextView
    private val mUseView: TextView
    private var mListener: CouponActionListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_coupon_single, this)
        mCouponName = findViewById(R.id.name)
        mIconView = findViewById(R.id.icon)
        mSellerNameView = findViewById(R.id.sellerName)
        mCourseView = findViewById(R.id.course)
        mAmountView = findViewById(R.id.amount)
        mTimeView = findViewById(R.id.time_limit)
        mUseView = findViewById(R.id.go_to_use)
    }

    fun updateView(vo: CouponVo) {
        mCouponName.text = vo.couponName
        // A coupon for exactly one product gets a wider 95x57 dp icon with a 16 dp top margin; any
        // other product count gets a 64 dp square with a 10 dp margin. The existing layout params
        // object is changed in place rather than replaced.
        if (vo.useProductTotal == 1) {
            mIconView.layoutParams.width = DensityUtil.dip2px(context, 95f)
            mIconView.layoutParams.height = DensityUtil.dip2px(context, 57f)
            val layoutParams = mIconView.layoutParams as LayoutParams
            layoutParams.topMargin = DensityUtil.dip2px(context, 16f)
        } else {
            mIconView.layoutParams.width = DensityUtil.dip2px(context, 64f)
            mIconView.layoutParams.height = DensityUtil.dip2px(context, 64f)
            val layoutParams = mIconView.layoutParams as LayoutParams
            layoutParams.topMargin = DensityUtil.dip2px(context, 10f)
        }
        mIconView.displayRoundImage(vo.displayLogo, DensityUtil.dip2px(context, 4f), R.drawable.cc_course_default_cover, R.drawable.cc_course_default_cover)
        mSellerNameView.text = resources.getString(R.string.coupon_seller_name, vo.sellerName)
        // For batchType 2, the single product is named when exactly one applies; otherwise the
        // product count is shown. Batch types other than 1 and 2 leave the course text as it was.
        if (vo.batchType == 1) {
            //满减券
            mCourseView.text = resources.getString(R.string.coupon_price_up, vo.priceLimitFrom)
        } else if (vo.batchType == 2) {
            if (vo.useProductTotal == 1) {
                mCourseView.text = resources.getString(R.string.coupon_course, vo.productInfo?.name)
            } else {
                mCourseView.text = resources.getString(R.string.coupon_course_fit, vo.useProductTotal)
            }
        }
        // Newly received coupons show the full begin-to-end range with dashes turned into dots;
        // others show a relative day label derived from endDate alone.
        if (vo.hasReceiveNew) {
            mTimeView.text = resources.getString(R.string.coupon_time, DateTimeUtil.convertTimeZoneToDayTime(vo.beginDate).replace("-", "."), DateTimeUtil.convertTimeZoneToDayTime(vo.endDate).replace("-", "."))
            mTimeView.setTextColor(Color.parseColor("#ff95a1af"))
        } else {
            //今天，明天，后天
            val sDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            val cal = Calendar.getInstance()
            run {
                try {
                    // If parsing fails, the time text is cleared and the rest of this block is
                    // skipped.
                    cal.time = sDateFormat.parse(vo.endDate)
                } catch (e1: ParseException) {
                    e1.printStackTrace()
                    mTimeView.text = ""
                    return@run
                }
                // Whole local days since the epoch: the zone and DST offsets are added before
                // dividing milliseconds, so days roll over at local midnight.
                val returnTime = (cal.timeInMillis + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / 1000 / 60 / 60 / 24
                run {
                    try {
                        cal.time = Date()
                    } catch (e1: ParseException) {
                        e1.printStackTrace()
                    }
                    // Subtracts today's local day number from the end day number. Example: end day
                    // 19000 and today 18998 give 2, so the day-after-tomorrow label shows. A past
                    // date (negative) or one more than two days away clears the text but keeps
                    // whichever color was set before.
                    val resultTime = returnTime - (cal.timeInMillis + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / 1000 / 60 / 60 / 24
                    if (resultTime == 0L) {
                        mTimeView.text = resources.getString(R.string.coupon_today)
                        mTimeView.setTextColor(Color.parseColor("#2F5AFF"))
                    } else if (resultTime == 1L) {
                        mTimeView.text = resources.getString(R.string.coupon_tomorrow)
                        mTimeView.setTextColor(Color.parseColor("#ff95a1af"))
                    } else if (resultTime == 2L) {
                        mTimeView.text = resources.getString(R.string.coupon_day_after_tomorrow)
                        mTimeView.setTextColor(Color.parseColor("#ff95a1af"))
                    } else {
                        mTimeView.text = ""
                    }
                }
            }
        }
        if (vo.discountType == 0) {
            //满减
            val price = DecimalFormat("0.00").format(vo.discountAmount)
            val string = SpannableString(resources.getString(R.string.coupon_charge_price, price))
            // The first two characters of the formatted string get 14 sp and the rest 24 sp, which
            // relies on the string resource placing a two-character prefix before the price.
            string.setSpan(AbsoluteSizeSpan(DensityUtil.sp2px(context, 14f)), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            string.setSpan(AbsoluteSizeSpan(DensityUtil.sp2px(context, 24f)), 2, string.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            mAmountView.text = string
        } else if (vo.discountType == 1) {
            //打折
            if (vo.discountPercent >= 100 || vo.discountPercent <= 0) {
                LogUtils.d("error data")
                mAmountView.text = ""
                mUseView.setOnClickListener { mListener?.onItemCLick(vo) }
                return
            }
            // Splits the percent into tens and units: 85 gives 8 and 5, shown as 8.5; 80 gives 8
            // with no decimal part.
            val zhe = vo.discountPercent / 10
            val zhe2 = vo.discountPercent % 10
            var discount = zhe.toString()
            if (zhe2 != 0) {
                discount = "$zhe.$zhe2"
            }
            val string = SpannableString(resources.getString(R.string.coupon_discount, discount))
            // Only the leading discount.length characters are enlarged to 20 sp, which relies on
            // the resource starting with the discount number.
            string.setSpan(AbsoluteSizeSpan(DensityUtil.sp2px(context, 20f)), 0, discount.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            string.setSpan(AbsoluteSizeSpan(DensityUtil.sp2px(context, 14f)), discount.length, string.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            mAmountView.text = string
        }
        mUseView.setOnClickListener { mListener?.onItemCLick(vo) }
    }

    /**
     * Passing null removes the listener, after which clicks on the use button do nothing.
     */
    fun setOnItemClickListener(listener: CouponActionListener?) {
        mListener = listener
    }

}
