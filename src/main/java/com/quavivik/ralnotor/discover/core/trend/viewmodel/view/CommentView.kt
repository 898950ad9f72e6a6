/*
 * Renders one Tangram cell that shows a user's comment above a course card with a rounded
 * background. The init block inflates the layout and caches the child views. On each bind,
 * postBindView reads the cell's "commentInfo" object and its top-level params and rewrites the
 * text, visibility and images of the cached views. The card background is painted first in a
 * default color and repainted once the cover image yields a palette. roundStar and roundFloat turn
 * the numeric score into half-star steps for the rating bar; unbind and init callbacks do nothing.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCCoreRouter
import com.quavivik.ralnotor.common.utils.DateTimeUtils
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.common.extension.displayCommentListCoverWithPalette
import com.quavivik.ralnotor.discover.core.common.extension.displayListAvatar
import com.quavivik.ralnotor.discover.utils.NumberUtils
import com.quavivik.imagerequest.utils.ScreenUtils
import com.quavivik.ralnotor.discover.widget.ImageLayout
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext
import com.tmall.wireless.tangram.dataparser.concrete.Style
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle
import org.apmem.tools.layouts.FlowLayout
import org.json.JSONObject

/**
 * 描述:
 * Trend——评论列表cell-content
 */
class CommentView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle, OnTrialLessonCheckInInterface {

    //评论区域 views
    private lateinit var mCommentImageAvatarView: ImageView
    private lateinit var mCommentTvUserNameView: TextView
    private lateinit var mCommentRatingBar: RatingBar
    private lateinit var mCommentTvTimeView: TextView
    private lateinit var mCommentTvContentView: TextView
    private lateinit var mCommentImageLayout: ImageLayout
    private lateinit var mCommentTvLearnedCourse: TextView
    private lateinit var mCommentFlTags: FlowLayout
    //带蒙层的课程区域 views
    private lateinit var mGroupMaskRootView: View
    private lateinit var mGroupImageCoverView: ImageView
    private lateinit var mGroupImageDaka: ImageView
    private lateinit var mGroupTvTitleView: TextView
    private lateinit var mGroupTvCurrentPriceView: TextView
    private lateinit var mGroupTvOriginPriceView: TextView
    private lateinit var mGroupTvTeacherNameView: TextView
    private lateinit var mGroupTvStudyCountView: TextView
    private lateinit var mGroupTvFreeView: TextView
    private lateinit var mGroupTvActivityView: TextView

    init {
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout, so the findViewById lookups below can only run after this line.
        View.inflate(getContext(), R.layout.discover_item_comment_view, this)
        this.orientation = LinearLayout.VERTICAL

        mCommentImageAvatarView = findViewById(R.id.img_avatar);
        mCommentTvUserNameView = findViewById(R.id.tv_user_name);
        mCommentRatingBar = findViewById(R.id.rating_bar);
        mCommentTvTimeView = findViewById(R.id.tv_time);
        mCommentTvContentView = findViewById(R.id.tv_content);
        mCommentImageLayout = findViewById(R.id.image_layout);
        mCommentTvLearnedCourse = findViewById(R.id.tv_learned_course);
        mCommentFlTags = findViewById(R.id.fl_tags);

        // The mask root is the container whose rounded background setInfoBg replaces on every
        // bind.
        mGroupMaskRootView = findViewById(R.id.bottom_mask)
        mGroupImageCoverView = findViewById(R.id.img_cover);
        mGroupImageDaka = findViewById(R.id.iv_daka_tag);
        mGroupTvTitleView = findViewById(R.id.tv_title);
        mGroupTvCurrentPriceView = findViewById(R.id.tv_current_price);
        mGroupTvOriginPriceView = findViewById(R.id.tv_origin_price);
        mGroupTvTeacherNameView = findViewById(R.id.tv_teacher);
        mGroupTvStudyCountView = findViewById(R.id.tv_count);
        mGroupTvFreeView = findViewById(R.id.tv_price_free);
        mGroupTvActivityView = findViewById(R.id.tv_activity);
    }

    // Tangram recycles views, so each bind must overwrite whatever the previous cell left behind;
    // the tag list and the card background are explicitly reset below for that reason.
    override fun postBindView(cell: BaseCell<*>?) {
        //获取评论区域的JSON数据
        val data = cell?.optJsonObjectParam("commentInfo")
        //设置头像
        mCommentImageAvatarView.displayListAvatar(data?.optString("commentIcon"))

        //设置用户名字
        mCommentTvUserNameView.text = data?.optString("commentator")

        //图片列表的设置
        val imgList = data?.optJSONArray("commentImgList")
        // The image list may be null when the comment has no images or when commentInfo is absent;
        // it is passed through unchanged.
        mCommentImageLayout.showImages(imgList)

        // org.json's optDouble gives NaN, not null, for a missing score, so the 0f fallback only
        // applies when data itself is null. A NaN score still ends as 0 stars, because
        // Math.round(NaN) is 0 inside roundFloat.
        val score = data?.optDouble("commentScore")?.toFloat() ?: 0f
        //星级评分
        mCommentRatingBar.rating = roundStar(score)

        //评论内容
        mCommentTvContentView.text = data?.optString("commentText")

        //评论时间
        try {
            // The elapsed time is measured against the device clock corrected by the stored remote
            // offset; if the call throws (for example on a missing or unparsable commentTime), the
            // time text is cleared so the rest of the bind still runs.
            mCommentTvTimeView.text = DateTimeUtils.getTimePastFromNow(SPDefaultContext.getInstance().currentTimeWithRemoteOffset, data?.optString("commentTime"))
        } catch (e: Exception) {
            mCommentTvTimeView.text = ""
            e.printStackTrace()
        }

        //学过课
        val learnedCourseNum = data?.optInt("learnedCourseNum") ?: 0
        // optInt returns 0 for a missing key, so comments without learnedCourseNum hide this line.
        if (learnedCourseNum > 0) {
            mCommentTvLearnedCourse.visibility = View.VISIBLE
            mCommentTvLearnedCourse.text = context.getString(R.string.discover_comment_learned_course_num, learnedCourseNum)
        } else {
            mCommentTvLearnedCourse.visibility = View.GONE
        }

        //多个评分标签
        val tags = data?.optJSONArray("tags")
        if (tags == null || tags.length() == 0) {
            mCommentFlTags.visibility = View.GONE
        } else {
            mCommentFlTags.visibility = View.VISIBLE
            // Old tag views from a recycled cell must be cleared before adding new ones, or tags
            // would accumulate across binds.
            mCommentFlTags.removeAllViews()
            for (index in 0 until tags.length()) {
                val item = tags.get(index)
                // Entries that are not JSON objects are skipped silently.
                if (item !is JSONObject) {
                    continue
                }

                // Passing null as the fallback makes optString return null for a missing title,
                // and the elvis operator then skips that tag.
                val text = item.optString("title", null) ?: continue
                val labelLayout = TextView(context)
                labelLayout.text = text
                labelLayout.textSize = 13f
                labelLayout.setTextColor(context.resources.getColor(R.color.discover_black_color7))
                labelLayout.setBackgroundResource(R.drawable.discover_comment_tag_bg)
                // Each tag gets 10dp horizontal and 5dp vertical padding, converted to pixels by
                // Tangram's Style.dp2px.
                labelLayout.setPadding(Style.dp2px(10.0), Style.dp2px(5.0), Style.dp2px(10.0), Style.dp2px(5.0))
                labelLayout.gravity = Gravity.CENTER

                val layoutParams = FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT)
                layoutParams.setMargins(Style.dp2px(3.0), Style.dp2px(2.0), Style.dp2px(3.0), Style.dp2px(2.0))
                labelLayout.layoutParams = layoutParams

                mCommentFlTags.addView(labelLayout)
            }
        }

        mGroupTvTitleView.text = cell?.optStringParam("contentName")


        // When currentPrice is present, the price and activity views are used; when it is absent,
        // only the free view is shown.
        if (cell?.hasParam("currentPrice") == true) {
            mGroupTvFreeView.visibility = View.GONE
            val currentPrice = cell?.optDoubleParam("currentPrice") ?: 0.0
            // A price of zero or less keeps this literal text instead of a formatted amount.
            var currentPriceString: CharSequence = "限时免费"
            if (currentPrice > 0) {
                // The displayed amount comes from the string form of currentPrice via
                // NumberUtils.formatPrice; the double is only used for the > 0 check.
                var price = context.getString(R.string.discover_program_price, "" + NumberUtils.formatPrice(cell?.optStringParam("currentPrice")))
                val spannable = SpannableString(price)
                // The first character is set to 14sp, and every character after it is bold.
                spannable.setSpan(AbsoluteSizeSpan(ScreenUtils.sp2px(context, 14f)), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                spannable.setSpan(StyleSpan(Typeface.BOLD), 1, spannable.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                currentPriceString = spannable
            }

            mGroupTvCurrentPriceView.visibility = View.VISIBLE
            mGroupTvCurrentPriceView.text = currentPriceString

            val isActivity = cell?.optBoolParam("isActivity") ?: false
            val isCoupon = cell?.optBoolParam("isCoupon") ?: false
            val activityName = cell?.optStringParam("activityName") ?: ""

            // In effect the activity label is visible exactly when activityName is non-empty;
            // isActivity or isCoupon alone leave it hidden.
            if (isActivity or isCoupon or activityName.isNotEmpty()) {
                if (activityName.isNotEmpty()) {
                    mGroupTvActivityView.visibility = View.VISIBLE
                    mGroupTvActivityView.text = activityName
                } else {
                    mGroupTvActivityView.visibility = View.GONE
                }
            } else {
                mGroupTvActivityView.visibility = View.GONE
            }
        } else {
            mGroupTvCurrentPriceView.visibility = View.GONE
            mGroupTvActivityView.visibility = View.GONE
            mGroupTvFreeView.visibility = View.VISIBLE
        }
        // 作者的姓名
        mGroupTvTeacherNameView.text = cell?.optStringParam("createUserName")
        // 报名人数
        val showCount = cell?.optIntParam("showCount") ?: 0
        // Counts below 30, including a missing showCount read as 0, show a fixed string. Otherwise
        // countType 1 selects the group-member wording and any other value selects the
        // study-member wording.
        if (showCount < 30) {
            mGroupTvStudyCountView.text = context.getString(R.string.discover_study_member_less)
        } else {
            val countType = cell?.optIntParam("countType")
            mGroupTvStudyCountView.text = context.getString(if (countType == 1) R.string.discover_group_member_count else R.string.discover_study_member_count, NumberUtils.processCountNumber(context, showCount))
        }

        // The default color is painted first so that a recycled view does not keep the previous
        // cover's color while the new palette loads.
        setInfoBg(context.resources.getColor(R.color.discover_item_comment_mask_default_color))
        mGroupImageCoverView.displayCommentListCoverWithPalette(cell?.optStringParam("coverUrl")) {
            val defaultColor = context.resources.getColor(R.color.discover_item_comment_mask_default_color)
            // The callback may get a null palette; the default mask color is then reused.
            setInfoBg(it?.getDominantColor(defaultColor) ?: defaultColor)
        }

        //iv_daka_tag 数据设置
        mGroupImageDaka.visibility = if (cell?.optBoolParam("hasDaKa") == true) View.VISIBLE else View.GONE
        // Both flags come from hasDaKa, so the result is either the combined trial and check-in
        // icon or a hidden view. This call also overrides the visibility set on the line above.
        updateTrialLessonIconView(mGroupImageDaka, cell?.optBoolParam("hasDaKa") ?: false, cell?.optBoolParam("hasDaKa") ?: false)

        if (cell != null) {
            cell.setOnClickListener(this, cell.type)
        }

        //图片item的点击事件
        mCommentImageLayout.setImageClickListener { index, data ->
            LogUtils.e("Feedback_CC", "index=" + index + ", images=" + data)
            // If no router service is registered, image clicks do nothing. Otherwise the photo
            // viewer opens at the clicked index with a copy of the image list.
            val router = BridgeServiceManager.getInstance().getService(CCCoreRouter::class.java)
            if (router != null) {
                router.gotoPhotoViewActivity(context, data[index], ArrayList(data), false)
            }
        }


    }

    // A new drawable is built on each call, so repainting never mutates a background shared with
    // another view.
    private fun setInfoBg(backgroundColor: Int) {
        val mask = GradientDrawable()
        mask.shape = GradientDrawable.RECTANGLE
        val radius = ScreenUtils.dp2px(context, 6f).toFloat()
        // GradientDrawable expects eight values, an x and y radius for each of the four corners,
        // so all corners get the same 6dp rounding.
        mask.cornerRadii = mutableListOf<Float>(radius, radius, radius, radius, radius, radius, radius, radius).toFloatArray()
        mask.setColor(backgroundColor)
        mGroupMaskRootView.background = mask
    }

    // Nothing is released on unbind; the next postBindView overwrites the views.
    override fun postUnBindView(cell: BaseCell<*>?) {}

    // The flags map to a drawable, with 0 meaning no icon: both true gives the combined icon, one
    // true gives its own icon, and neither hides the view. A null ivIcon makes this a no-op.
    override fun updateTrialLessonIconView(ivIcon: ImageView?, isTrialLesson: Boolean, isCheckIn: Boolean) {
        @DrawableRes
        val resourceId: Int =
                if (isCheckIn && isTrialLesson) {
                    R.drawable.discover_icon_try_daka_left_top
                } else if (isCheckIn) {
                    R.drawable.discover_icon_daka_left_top
                } else if (isTrialLesson) {

                    R.drawable.discover_study_is_try_icon

        } else {
            0
        }
        ivIcon?.apply {
            if (resourceId == 0) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setImageResource(resourceId)
            }
        }
    }

    // 评分保留一位小数后向下取到半星
    private fun roundStar(star: Float): Float {
        // For 3.74, roundFloat gives 3.7 and Math.round gives 4; because 4 > 3.7, the result is
        // 3.5. For 3.2, the rounded value 3 is not above 3.2, so 3.0 is returned. For 3.5,
        // Math.round gives 4, so the result stays 3.5.
        val roundFloat = roundFloat(star)
        val round = Math.round(roundFloat).toFloat()
        return if (round > roundFloat) round - 0.5f else round
    }

    private fun roundFloat(num: Float, decimals: Int = 1): Float {
        // With the default of 1 decimal, the multiplier is 10, so 3.74 becomes Math.round(37.4) =
        // 37, and 37 / 10 = 3.7.
        val decimalFloat = if (decimals > 0) decimals.toFloat() else 1f
        val decimalPlaces = decimalFloat * 10
        return Math.round(num * decimalPlaces) / decimalPlaces
    }

    // No setup is needed when Tangram first creates the cell; all work happens in postBindView.
    override fun cellInited(cell: BaseCell<*>?) {}
}
