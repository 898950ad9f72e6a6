/*
 * Renders a course list item from the Tangram cell's extras JSON. postBindView passes the extras,
 * or an empty object when they are absent, to renderItemCell. That method fills the title (with an
 * optional category badge), seller name, price or free label, cover, member count and optional
 * activity tag, then attaches the cell's click handling. The corner icon comes from
 * updateTrialLessonIconView, which maps the isTry and hasDaKa flags to one of three drawables or
 * hides the image.
 */
package com.quavivik.ralnotor.discover.core.findclass.view

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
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
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.OnTrialLessonCheckInInterface
import com.quavivik.ralnotor.discover.utils.NumberUtils
import com.quavivik.imagerequest.utils.ScreenUtils
import com.kotlinthree.andex.view.findView
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import org.json.JSONObject

class FilterSubItemView: LinearLayout, ITangramViewLifeCycle, OnTrialLessonCheckInInterface {

    /**
     * Holds the JSON object last passed to renderItemCell.
     */
    var data: JSONObject? = null // 当前条目的数据源

    var tv_title: TextView? = null
    var tv_user_name: TextView? = null
    var tv_current_price: TextView? = null
    var iv_cover: ImageView? = null
    var tv_number_people: TextView? = null
    var tv_activity: TextView? = null
    var iv_study_istry: ImageView? = null


    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.discover_filtrate_subitem, this)
        tv_title = findView(R.id.tv_title)
        tv_user_name = findView(R.id.tv_user_name)
        tv_current_price = findView(R.id.tv_current_price)
        iv_cover = findView(R.id.iv_cover)
        tv_number_people = findView(R.id.tv_number_people)
        tv_activity = findView(R.id.tv_activity)
        iv_study_istry = findView(R.id.iv_study_istry)
    }

    

    override fun cellInited(cell: BaseCell<*>?) {
        
    }

    override fun postBindView(cell: BaseCell<*>?) {
        cell?.let {
            // A cell without extras still renders, with every opt* lookup falling back to its
            // default.
            val extras: JSONObject = it.extras ?: JSONObject()
            renderItemCell(context, extras, this, -1, -1, it)
        }
    }

    override fun postUnBindView(cell: BaseCell<*>?) {
        
    }


    /**
     *  Describe: 渲染子项目
     *
     * @param context      context
     * @param jsonObject   jsonObject
     * @param pageIndex    pageIndex
     * @param pageInnerIndex pageInnerIndex
     * @param cell         cell
     */
    internal fun renderItemCell(context: Context, jsonObject: JSONObject, view:FilterSubItemView?, pageIndex: Int, pageInnerIndex: Int, cell: BaseCell<*>) {
        // Every write goes through the nullable view, so a null view skips all updates while the
        // click binding at the end still runs.
        view?.data = jsonObject
        val categoryName = jsonObject.optString("categoryName")
        if (!TextUtils.isEmpty(categoryName)) {
            var builder: SpannableStringBuilder? = null
            // Two spaces pad each side of the category name inside the badge. Example: "Art" gives
            // a 7-character tag, so the background span covers 0 to 7 and the 16sp span covers 7
            // to the end, which is the separating space plus contentName.
            var tag = "  $categoryName  "
            builder = SpannableStringBuilder()
            builder!!.append(tag)
            // 设置 分类标签背景图片的span
            builder!!.setSpan(SpanHelper.ImageBackgroundSpan(context), 0, tag.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            builder!!.append(" ")
            builder!!.append(jsonObject.optString("contentName"))
            // 设置 第一行文字大小
            builder!!.setSpan(AbsoluteSizeSpan(ScreenUtils.sp2px(context, 16f)), tag.length, builder!!.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            view?.tv_title?.text = builder
        } else {
            val builder = SpannableStringBuilder()
            builder.append(jsonObject.optString("contentName"))
            // 设置 第一行文字大小
            builder.setSpan(AbsoluteSizeSpan(ScreenUtils.sp2px(context, 16f)), 0, builder.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            view?.tv_title?.text = builder
        }

        // 老师名称
        view?.tv_user_name?.setText(jsonObject.optString("sellerName"))

        // 当前价格
        var price = if (!jsonObject.has("currentPrice")) jsonObject.optString("originalPrice") else jsonObject.optString("currentPrice")
        // 是否收费
        val isCharge = jsonObject.optInt("isCharge", 1)
        // 处理当前的价格数据
        val spanText = SpannableString(context.getString(R.string.discover_program_price, "" + NumberUtils.formatPrice(price)))
        // The price comes from currentPrice whenever that key exists, otherwise from
        // originalPrice. Here the first character of the formatted string gets 14sp and the rest
        // is bold.
        spanText.setSpan(AbsoluteSizeSpan(ScreenUtils.sp2px(context, 14f)), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // 价格字体加粗
        spanText.setSpan(StyleSpan(Typeface.BOLD), 1, spanText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        // Only isCharge 1, which is also the default for a missing key, shows the price; any other
        // value shows the free label.
        view?.tv_current_price?.text = if (isCharge == 1) spanText else context.resources.getString(R.string.discover_comment_free)

        // 人数类型
        val countType = jsonObject.optInt("countType", 1)

        // 展示图片
        view?.iv_cover?.let {
            it.displayCommentListImages(jsonObject.optString("coverUrl"), RoundedCornersTransformation.CornerType.TOP)
        }

        // countType 1 (the default) selects the group member string and any other value selects
        // the study member string; a missing showCount counts as 0.
        view?.tv_number_people?.text = context.getString(if (countType == 1) R.string.discover_group_member_count else R.string.discover_study_member_count, NumberUtils.processCountNumber(context, jsonObject.optInt("showCount")))

        // 活动
        val activity = jsonObject.optString("customTag")
        // optString returns an empty string for a missing customTag, which hides the tag view.
        view?.tv_activity?.visibility = if (TextUtils.isEmpty(activity)) View.GONE else View.VISIBLE
        view?.tv_activity?.text = activity

        // 显示试听/打卡
        updateTrialLessonIconView(view?.iv_study_istry, jsonObject.optBoolean("isTry"), jsonObject.optBoolean("hasDaKa"))

        cell.setOnClickListener(view, cell.type)
    }

    /**
     * 共用-更新试听、打卡课程ICON视图
     */
    override fun updateTrialLessonIconView(ivIcon: ImageView?, isTrialLesson: Boolean, isCheckIn: Boolean) {
        // Both flags select the combined icon; otherwise check-in wins over trial, and neither
        // flag gives 0.
        val iconResId: Int = if(isCheckIn && isTrialLesson) {
            R.drawable.discover_icon_try_daka_left_top
        }else if(isCheckIn) {
            R.drawable.discover_icon_daka_left_top
        }else if(isTrialLesson) {
            R.drawable.discover_study_is_try_icon
        }else {
            0
        }
        // The icon is chosen before this check, so a null image view just ends the call.
        ivIcon ?: return
        // 0 marks "no icon" and hides the view; a later call with a flag set shows it again.
        if(iconResId == 0){
            ivIcon.visibility = View.GONE
        }else{
            ivIcon.visibility = View.VISIBLE
            ivIcon.setImageResource(iconResId)
        }
    }
}
