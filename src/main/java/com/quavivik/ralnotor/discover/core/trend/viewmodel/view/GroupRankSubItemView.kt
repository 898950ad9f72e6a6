/*
 * Renders one ranked entry from a JSON object: a medal or rank number, a title with an optional
 * category badge, the author, price, cover image, member count, activity tag and a trial/check-in
 * corner icon. GroupRankItemView drives it through renderItemCell with a page index and slot. As a
 * standalone cell, postBindView passes the cell extras with -1 for both indices, which drops the
 * rank column to a 16dp minimum. Subviews are looked up once after inflation, and every render
 * writes into the view passed in and then registers the cell's click listener on it.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.SpanHelper
import com.quavivik.ralnotor.discover.core.common.extension.displayListCover
import com.quavivik.ralnotor.discover.utils.ImageSizeUtils
import com.quavivik.ralnotor.discover.utils.NumberUtils
import com.quavivik.imagerequest.utils.ScreenUtils
import com.kotlinthree.andex.view.findView
import com.tmall.wireless.tangram.dataparser.concrete.Style
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle
import org.json.JSONObject

class GroupRankSubItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle,OnTrialLessonCheckInInterface {

    /**
     * Last JSON object passed to renderItemCell for this view.
     */
    var data : JSONObject? = null

    var iv_number_rank: ImageView? = null
    var tv_number_rank: TextView? = null
    var tv_title: TextView? = null
    var tv_user_name: TextView? = null
    var tv_current_price: TextView? = null
    var tv_origin_price: TextView? = null
    var iv_cover: ImageView? = null
    var tv_number_people: TextView? = null
    var tv_activity: TextView? = null
    var iv_study_istry: ImageView? = null
    var frameLayout_sort: FrameLayout? = null

    init {
        inflate(context, R.layout.discover_item_group_rank, this)
        iv_number_rank = findView(R.id.iv_number_rank)
        tv_number_rank = findView(R.id.tv_number_rank)
        tv_title = findView(R.id.tv_title)
        tv_user_name = findView(R.id.tv_user_name)
        tv_current_price = findView(R.id.tv_current_price)
        tv_origin_price = findView(R.id.tv_origin_price)
        iv_cover = findView(R.id.iv_cover)
        tv_number_people = findView(R.id.tv_number_people)
        tv_activity = findView(R.id.tv_activity)
        iv_study_istry = findView(R.id.iv_study_istry)
        frameLayout_sort = findView(R.id.sort_number_root)
    }

    override fun cellInited(cell: BaseCell<*>?) {

    }

    override fun postBindView(cell: BaseCell<*>?) {
        cell?.also {
            // Standalone binding has no page or slot, so -1 for both selects the no-rank branch
            // below; missing extras render as an empty object.
            renderItemCell(context, it.extras ?: JSONObject(), this, -1, -1, it)
        }
    }

    override fun postUnBindView(cell: BaseCell<*>?) {

    }

    internal fun renderItemCell(context: Context, jsonObject: JSONObject, view: GroupRankSubItemView?, pageIndex: Int, pageInnerIndex: Int, cell: BaseCell<*>) {
        view?.data = jsonObject
        // on the first page the top three get medal icons instead of a number
        view?.iv_number_rank?.visibility = if(pageIndex == 0) View.VISIBLE else View.GONE
        // The number text is hidden only where a medal replaces it, that is, the first three slots
        // of page 0.
        view?.tv_number_rank?.visibility = if(pageIndex == 0 && pageInnerIndex < 3) View.GONE else View.VISIBLE
        val iconRes = when (pageInnerIndex) {
            0 -> R.drawable.discover_number_one_icon
            1 -> R.drawable.discover_number_two_icon
            2 -> R.drawable.discover_number_three_icon
            else -> -1
        }

        if (iconRes != -1) {
            view?.iv_number_rank?.setImageResource(iconRes)
        }
        // A negative slot means there is no ranking context, so the number is hidden rather than
        // computed.
        if (pageInnerIndex < 0) {
            view?.tv_number_rank?.visibility = View.GONE
            view?.frameLayout_sort?.minimumWidth = Style.dp2px(16.0)
        } else {
            // Rank continues across pages of three: page 3, slot 0 gives 10.
            view?.tv_number_rank?.text = (pageIndex * 3 + pageInnerIndex + 1).toString()
            // two-digit ranks use a smaller font and a different offset
            view?.tv_number_rank?.text?.length?.also {
                // Rank 10 is two digits, so it gets 32f and a -6dp top margin; rank 6 keeps 34f
                // and -5.2dp.
                view?.tv_number_rank?.textSize = if (it >= 2) 32f else 34f
                val layoutParams = view?.tv_number_rank?.layoutParams
                if (layoutParams is FrameLayout.LayoutParams) {
                    layoutParams.topMargin = Style.dp2px(if (it >= 2) -6.0 else -5.2)
                }
            }
        }

        val trendTitle:String? = jsonObject.optString("categoryName")
        // org.json optString yields an empty string for a missing key, so an item with no category
        // falls into the plain bold 16sp title.
        if(trendTitle.isNullOrEmpty()){
            val spanTitle = SpannableStringBuilder()
            spanTitle.append(jsonObject.optString("contentName"))
            spanTitle.setSpan(AbsoluteSizeSpan(ScreenUtils.sp2px(context, 16f)), 0, spanTitle.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            spanTitle.setSpan(StyleSpan(Typeface.BOLD), 0, spanTitle.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            view?.tv_title?.text = spanTitle
        }else {
            // Padding spaces widen the badge that the image background span is drawn behind.
            // Styling starts at suffix.length, so the separating space and the content name are
            // bold 16sp but the badge is not.
            val suffix = "  $trendTitle  "
            val spanTitle = SpannableStringBuilder()
            spanTitle.append(suffix)
            spanTitle.setSpan(SpanHelper.ImageBackgroundSpan(context), 0, suffix.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spanTitle.append(" ")
            spanTitle.append(jsonObject.optString("contentName"))
            spanTitle.setSpan(AbsoluteSizeSpan(ScreenUtils.sp2px(context, 16f)), suffix.length, spanTitle.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            spanTitle.setSpan(StyleSpan(Typeface.BOLD), suffix.length, spanTitle.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            view?.tv_title?.text = spanTitle
        }

        view?.tv_user_name?.text = jsonObject.optString("createUserName")

        val priceSpan = SpannableString(context.getString(R.string.discover_program_price, "" + NumberUtils.formatPrice(jsonObject.optString("currentPrice"))))
        // Only the first character of the formatted price gets the 14sp size; everything after it
        // is bold.
        priceSpan.setSpan(AbsoluteSizeSpan(ScreenUtils.sp2px(context, 14f)), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        priceSpan.setSpan(StyleSpan(Typeface.BOLD), 1, priceSpan.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        // The free label is chosen by the absence of the originalPrice key, not by the current
        // price value.
        view?.tv_current_price?.text = if (!jsonObject.has("originalPrice")) context.resources.getString(R.string.discover_comment_free) else priceSpan

        val iconUrl = ImageSizeUtils.getSpecSizeImageUrl(jsonObject.optString("coverUrl"), 400, true)
        view?.iv_cover?.displayListCover(iconUrl)

        // countType defaults to 1, which gives the group-member wording; any other value uses the
        // study-member wording.
        val countType = jsonObject.optInt("countType", 1)
        view?.tv_number_people?.text = context.getString(if (countType == 1) R.string.discover_group_member_count else R.string.discover_study_member_count, NumberUtils.processCountNumber(context, jsonObject.optInt("showCount")))

        val activityNmae = jsonObject.optString("activityName")
        // The tag is shown only when isActivity is true and the name is non-empty; its text is set
        // either way.
        view?.tv_activity?.visibility = if (jsonObject.optBoolean("isActivity") && !TextUtils.isEmpty(activityNmae)) View.VISIBLE else View.GONE
        view?.tv_activity?.text = activityNmae

        updateTrialLessonIconView(view?.iv_study_istry,jsonObject.optBoolean("isTry"),jsonObject.optBoolean("hasDaKa"))

        // Registered on every render; GroupRankItemView clears it for its rows on unbind.
        cell.setOnClickListener(view, cell.type)
    }

    override fun updateTrialLessonIconView(ivIcon: ImageView?, isTrialLesson: Boolean, isCheckIn: Boolean) {
        // Four cases: both flags give the combined icon, check-in alone or trial alone gives its
        // own icon, and neither yields 0, which hides the view.
        val icon = if (isCheckIn && isTrialLesson) {
            R.drawable.discover_icon_try_daka_left_top
        } else if (isCheckIn && !isTrialLesson) {
            R.drawable.discover_icon_daka_left_top
        } else if (isTrialLesson && !isCheckIn) {
            R.drawable.discover_study_is_try_icon
        } else {
            0
        }
        if (icon == 0) {
            ivIcon?.visibility = View.GONE
        } else {
            ivIcon?.visibility = View.VISIBLE
            ivIcon?.setImageResource(icon)
        }
    }


}
