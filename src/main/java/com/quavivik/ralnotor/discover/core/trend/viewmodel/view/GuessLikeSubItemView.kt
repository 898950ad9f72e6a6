/*
 * Renders one course card in a Tangram list from the bound cell's extras JSON. The constructor
 * inflates the card layout and caches its child views; postBindView hands the extras to
 * renderItemCell, which fills title, author, price, cover, member count, activity tag and badge,
 * then registers the card for the cell's click handling. Every JSON read uses an opt accessor, so
 * absent keys give defaults instead of exceptions.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.SpanHelper
import com.quavivik.ralnotor.discover.core.common.extension.displayCommentListImages
import com.quavivik.ralnotor.discover.utils.NumberUtils
import com.quavivik.imagerequest.utils.ScreenUtils
import com.kotlinthree.andex.view.findView
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import org.json.JSONObject

class GuessLikeSubItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle,OnTrialLessonCheckInInterface {

    /**
     * Looked up once in init; nullable, so each later write goes through a safe call and is
     * skipped if the layout lacks that id.
     */
    var tv_title: TextView? = null
    var tv_user_name: TextView? = null
    var tv_current_price: TextView? = null
    var iv_cover: ImageView? = null
    var tv_number_people: TextView? = null
    var tv_activity: TextView? = null
    /**
     * Holds the JSON from the latest renderItemCell call; replaced on every bind.
     */
    var data: JSONObject? = null
    var iv_study_istry: ImageView? = null

    init {
        inflate(context, R.layout.discover_filtrate_subitem, this)
        tv_title = findView<TextView>(R.id.tv_title)
        tv_user_name = findView<TextView>(R.id.tv_user_name)
        tv_current_price = findView<TextView>(R.id.tv_current_price)
        iv_cover = findView<ImageView>(R.id.iv_cover)
        tv_number_people = findView<TextView>(R.id.tv_number_people)
        tv_activity = findView<TextView>(R.id.tv_activity)
        iv_study_istry = findView<ImageView>(R.id.iv_study_istry)
    }

    override fun postBindView(cell: BaseCell<*>?) {
        cell?.let {
            // A cell without extras renders from an empty JSONObject, so every field takes its
            // default; both page indices are passed as -1.
            renderItemCell(this.context, it.extras ?: JSONObject(), this, -1, -1, it)
        }
    }

    override fun cellInited(cell: BaseCell<*>?) {

    }

    override fun postUnBindView(cell: BaseCell<*>?) {

    }

    internal fun renderItemCell(context: Context, jsonObject: JSONObject, view: GuessLikeSubItemView, pageIndex: Int, pageInnerIndex: Int, cell: BaseCell<*>) {
        view.data = jsonObject

        val categoryName = jsonObject.optString("categoryName")
        if (categoryName.isNullOrEmpty()) {
            //无分类名：只显示课程名
            val ssb1 = SpannableStringBuilder()
            ssb1.append(jsonObject.optString("contentName"))
            ssb1.setSpan(AbsoluteSizeSpan(ScreenUtils.sp2px(context, 16f)), 0, ssb1.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            view.tv_title?.text = ssb1
        } else {
            // The label is padded with two spaces on each side, e.g. "Art" becomes "  Art  "
            // (length 7), so the span set over it covers the padding as well as the text.
            val name = "  $categoryName  "
            // 有分类名：分类标签 + 课程名
            val ssb = SpannableStringBuilder()
            ssb.append(name)
            val imageBackgroundSpan = SpanHelper.ImageBackgroundSpan(context)
            // The exclusive end keeps the separator and course name appended next out of the
            // label's span.
            ssb.setSpan(imageBackgroundSpan, 0, name.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            ssb.append(" ")
            ssb.append(jsonObject.optString("contentName"))
            // The 16sp size starts at name.length, so it covers the separator and course name but
            // not the label; with "  Art  " it runs from 7 to the end.
            ssb.setSpan(AbsoluteSizeSpan(ScreenUtils.sp2px(context, 16f)), name.length, ssb.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            view.tv_title?.text = ssb
        }

        view.tv_user_name?.text = jsonObject.optString("createUserName")
        val formatPrice = NumberUtils.formatPrice(jsonObject.optString("currentPrice"))

        val ssb2 = SpannableString(context.getString(R.string.discover_program_price, "" + formatPrice))
        ssb2.setSpan(AbsoluteSizeSpan(ScreenUtils.sp2px(context, 14f)), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        // The first character of the formatted price string gets 14sp and the rest is bold.
        ssb2.setSpan(StyleSpan(Typeface.BOLD), 1, ssb2.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        // Only the presence of the originalPrice key is checked: without it the free text is shown
        // and the built price string goes unused.
        view.tv_current_price?.text = if (!jsonObject.has("originalPrice")) context.resources.getString(R.string.discover_comment_free) else ssb2

        view.iv_cover?.displayCommentListImages(jsonObject.optString("coverUrl"), RoundedCornersTransformation.CornerType.TOP)
        // countType 1, also the default when absent, picks the group-member wording; any other
        // value picks the study-member wording.
        val countType = jsonObject.optInt("countType", 1)

        view.tv_number_people?.text = context.getString(if (countType == 1) R.string.discover_group_member_count else R.string.discover_study_member_count,
                NumberUtils.processCountNumber(context, jsonObject.optInt("showCount")))
        val activityName = jsonObject.optString("activityName")
        // The tag shows only when isActivity is true and activityName is non-empty; the text is
        // set either way.
        view.tv_activity?.visibility = if (jsonObject.optBoolean("isActivity") && !TextUtils.isEmpty(activityName)) View.VISIBLE else View.GONE
        view.tv_activity?.text = activityName

        updateTrialLessonIconView(view.iv_study_istry, jsonObject.optBoolean("isTry"),jsonObject.optBoolean("hasDaKa"))
        cell.setOnClickListener(view,cell.type)
    }


    /**
     * Shows at most one badge: both flags give the combined icon, check-in alone the check-in
     * icon, trial alone the trial icon; with neither, iconRes stays 0 and the view is hidden. A
     * null ivIcon makes this a no-op.
     */
    override fun updateTrialLessonIconView(ivIcon: ImageView?, isTrialLesson: Boolean, isCheckIn: Boolean) {
        var iconRes = 0
        if (isTrialLesson && isCheckIn) {
            iconRes = R.drawable.discover_icon_try_daka_left_top
        } else if (isCheckIn) {
            iconRes = R.drawable.discover_icon_daka_left_top
        } else if (isTrialLesson) {
            iconRes = R.drawable.discover_study_is_try_icon
        }

        if (iconRes == 0) {
            ivIcon?.visibility = View.GONE
        } else {
            ivIcon?.visibility = View.VISIBLE
            ivIcon?.setImageResource(iconRes)
        }
    }
}
