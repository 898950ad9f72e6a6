/*
 * Builds a rating-list header that shows the average score, the rating count, a star bar, the
 * user's own rating, a row of tag labels and add or modify buttons. setData stores the content id,
 * business type, header data and score in fields, and the click handlers and startRatingDialog
 * later read them, so clicks only reach the dialog after setData has run. A tap on either button
 * first logs a BIHammer event, then lets the listener intercept it, and otherwise leads to
 * startRatingDialog, with the add path first asking RatingHammer whether rating is allowed.
 * Subclasses can swap layouts through getLayoutId and getTagItemLayoutId, but those layouts must
 * still contain every id looked up here.
 */
package com.quavivik.hsrating.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.quavivik.hsinterface.bi.BIHammer
import com.quavivik.hsinterface.http.HSAPICallback
import com.quavivik.hsrating.R
import com.quavivik.hsrating.RatingBIKey
import com.quavivik.hsrating.RatingUtils
import com.quavivik.hsrating.api.RatingHammer
import com.quavivik.hsrating.create.RatingCreateHelper
import com.quavivik.hsrating.legacy.utils.select
import com.quavivik.hsrating.legacy.view.ExpandableFlowLayout
import com.quavivik.hsrating.legacy.view.OnExpandableListener
import com.quavivik.hsrating.model.Rating
import com.quavivik.hsrating.model.RatingAbilityResult
import com.quavivik.hsrating.model.RatingAllTags
import com.quavivik.hsrating.model.RatingTag

/**
 * 评价列表Header控件
 */
open class RatingHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Minimum count for showing the score block. With ratingCount 5 the info view is visible and
     * the "less" text is gone, while with 4 it is the other way round.
     */
    private val RATING_COUNT_LIMIT = 5

    /**
     * Stays null until setData runs, and startRatingDialog returns without opening anything while
     * it is null.
     */
    private var ratingContentID: String? = null

    private var ratingBusinessType: Int = 0

    private var needRatingButton: Boolean = false

    private var ratingHeaderData: RatingHeaderData? = null

    /**
     * Not shown in the header and only passed through to RatingCreateHelper.startDialog.
     */
    private var score: Int = 0

    /**
     * Has no backing field, so every get or set goes straight to the tag container in the inflated
     * layout.
     */
    var supportTagsExpand: Boolean
        get() = (findViewById(R.id.ratingTagContainer) as ExpandableFlowLayout).isSupportExpanded
        set(value) {
            (findViewById(R.id.ratingTagContainer) as ExpandableFlowLayout).isSupportExpanded = value
        }

    /**
     * Inflation runs during construction, so an override of getLayoutId is called before the
     * subclass's own properties are initialised and must not depend on them.
     */
    init {
        setupView()
    }

    private fun setupView() {
        // Attaches the layout to this view, which is why every later findViewById on this view can
        // find the inner widgets.
        LayoutInflater.from(context).inflate(getLayoutId(), this)
        val addRatingButton = findViewById(R.id.ratingHeaderViewAddRatingButton) as Button
        addRatingButton.setOnClickListener(this)

        val modifyRatingBT = findViewById(R.id.ratingHeaderModifyRatingBT) as LinearLayout
        modifyRatingBT.setOnClickListener(this)
    }

    /**
     * 设置评价Header View的数据
     *
     * @param data 数据类型
     * @param businessType 业务类型
     * @param ratingContentID 测评id
     * @param score 评分
     */
    open fun setData(data: RatingHeaderData, businessType: Int, ratingContentID: String, score: Int) {
        // These fields are what onClick and startRatingDialog read later, and each setData call
        // replaces the values from the previous one.
        this.ratingContentID = ratingContentID
        this.ratingBusinessType = businessType
        this.ratingHeaderData = data
        this.score = score
        (findViewById(R.id.ratingHeaderViewScore) as TextView).text = RatingUtils.formatStarV2(data.star)
        (findViewById(R.id.ratingHeaderViewTotalView) as TextView).text = context.getString(R.string.rating_header_total_txt, data.ratingCount.toString())
        val ratingBar = findViewById(R.id.ratingHeaderViewRatingBar) as RatingBar
        ratingBar.rating = RatingUtils.roundStar(data.star)
        (findViewById(R.id.ratingHeaderViewRatingInfoView) as RelativeLayout).visibility = select(data.ratingCount >= RATING_COUNT_LIMIT, View.VISIBLE, View.GONE)
        (findViewById(R.id.ratingHeaderViewRatingLessView) as TextView).visibility = select(data.ratingCount >= RATING_COUNT_LIMIT, View.GONE, View.VISIBLE)
        // Must run after ratingHeaderData is assigned, because the choice between the add and
        // modify buttons depends on whether data.rating exists.
        showOrHideRatingButton()

        val rating = data.rating
        // When rating is null the "my rating" bar is not reset, so it keeps whatever value an
        // earlier setData call gave it.
        if (rating != null) {
            (findViewById(R.id.ratingHeaderMyRating) as RatingBar).rating = rating.star
        }

        // Only the current tags are rendered here, and the full tag set is kept in
        // ratingHeaderData for the dialog. The listener set below replaces any earlier one on each
        // call.
        renderTags(data.tags.current)
        (findViewById(R.id.ratingTagContainer) as ExpandableFlowLayout).setListener(object: OnExpandableListener {
            override fun onExpandViewClick(isExpand: Boolean) {
                // Logs whether the tag row was expanded (ON) or collapsed (OFF).
                BIHammer.INSTANCE.buildEvent(context, RatingBIKey.EVALUATIONLIST_LABEL_EXPANSION).addExtData(RatingBIKey.ACTION, if (isExpand) RatingBIKey.ON else RatingBIKey.OFF).commit()
            }
        })
    }

    open fun getLayoutId(): Int {
        return R.layout.view_ratings_header_total
    }


    /**
     * Reuses the existing child views so that the container's children always match tags one to
     * one. An empty list only hides the container and leaves its old children in place.
     */
    private fun renderTags(tags: List<RatingTag>) {
        if (tags.isEmpty()) {
            val tagsContainer = findViewById(R.id.ratingTagContainer) as ExpandableFlowLayout
            tagsContainer.visibility = View.GONE
            return
        }

        val tagsContainer = findViewById(R.id.ratingTagContainer) as ExpandableFlowLayout

        val views = (0 until tagsContainer.childCount).map { tagsContainer.getChildAt(it) }

        // 复用已有的标签View，不足时新建，多余时移除
        val tagItemViews: Collection<View>  =
            if (tags.size > views.size) {
                // Example: with 3 existing children and 5 tags, views are inflated for indices 3
                // and 4 and appended, giving 5 views in order.
                val newViews = (views.size until tags.size).map { newTagItemView(it) }
                newViews.forEach { tagsContainer.addView(it) }
                // union returns a Set that keeps iteration order, and every view is a distinct
                // object, so all views stay in index order.
                views.union(newViews)
            }
            else if (tags.size < views.size) {
                // Example: with 5 children and 2 tags, children 2 to 4 are removed from the
                // container and children 0 and 1 are kept.
                val sliceViews = views.filterIndexed { index, _ -> index >= tags.size }
                sliceViews.forEach { tagsContainer.removeView(it) }
                views.filterIndexed { index, _ -> index < tags.size }
            }
            else {
                views
            }

        tagItemViews.forEachIndexed { index, view ->
            val textView = view as TextView
            // Shows the title followed by the count in parentheses, such as a title "Good" with
            // sum 12 becoming "Good(12)".
            textView.text = "${tags[index].title}(${tags[index].sum})"
        }

        tagsContainer.visibility = View.VISIBLE
    }

    private fun newTagItemView(position: Int): View {
        val layoutInflater = LayoutInflater.from(context)
        // Passing the container as parent gives the new view matching layout params, and
        // attachToRoot is false because renderTags adds the view itself.
        return layoutInflater.inflate(getTagItemLayoutId(), findViewById(R.id.ratingTagContainer) as ExpandableFlowLayout, false)
    }

    open fun getTagItemLayoutId(): Int {
        return R.layout.view_ratings_tag_item
    }

    /**
     * 动态配置添加评价按钮是否需要显示
     *
     * @param isNeedRatingButton 添加评价按钮是否需要显示
     */
    fun setIsNeedRatingButton(isNeedRatingButton: Boolean) {
        // Can be called before or after setData, because the visibility is recomputed from
        // whatever data is stored at that moment.
        this.needRatingButton = isNeedRatingButton
        showOrHideRatingButton()
    }

    /**
     * 计算是否需要显示评分编辑按钮
     */
    private fun showOrHideRatingButton() {
        // Before setData the data is null, so hasRating is false and, when enabled, the add button
        // is shown. Once a rating exists, only the modify button shows.
        val hasRating = ratingHeaderData?.rating != null
        if (needRatingButton) {
            (findViewById(R.id.ratingHeaderViewAddRatingButton) as Button).visibility = select(hasRating, View.GONE, View.VISIBLE)
            (findViewById(R.id.ratingHeaderModifyRatingBT) as LinearLayout).visibility = select(hasRating, View.VISIBLE, View.GONE)
        } else {
            (findViewById(R.id.ratingHeaderViewAddRatingButton) as Button).visibility = View.GONE
            (findViewById(R.id.ratingHeaderModifyRatingBT) as LinearLayout).visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }

        if (v == (findViewById(R.id.ratingHeaderViewAddRatingButton) as Button)) {
            BIHammer.INSTANCE.buildEvent(context, RatingBIKey.EVALUATIONLIST_START).addExtData(RatingBIKey.ACTION, RatingBIKey.START).commit()
            // The local copy lets the nullable property be smart-cast for the call below.
            val listener = listener
            // A listener that returns true takes over the click, and the ability request is
            // skipped.
            if (listener == null || !listener.onAddButtonClick()) {
                RatingHammer.getRateAbility(ratingBusinessType, ratingContentID
                        ?: "", object : HSAPICallback<RatingAbilityResult>() {
                    override fun onRequestFail(data: RatingAbilityResult, httpStatus: Int): Boolean {
                        startRatingDialog(true)
                        return true
                    }

                    override fun onRequestSuccess(data: RatingAbilityResult, httpStatus: Int) {
                        super.onRequestSuccess(data, httpStatus)
                        // Only an explicit false asks startRatingDialog to check the conditions.
                        // true or null opens the dialog without that check, and a failed request
                        // also falls back to checking.
                        startRatingDialog(data.data.isSuccess == false)
                    }
                })
            }
        } else if (v == (findViewById(R.id.ratingHeaderModifyRatingBT) as LinearLayout)) {
            // The modify path does nothing when the user has no existing rating.
            val rating: Rating = ratingHeaderData?.rating
                    ?: return
            BIHammer.INSTANCE.buildEvent(context, RatingBIKey.EVALUATIONLIST_START).addExtData(RatingBIKey.ACTION, RatingBIKey.MODIFY).commit()
            val listener = listener
            if (listener == null || !listener.onModifyButtonClick(rating)) {
                startRatingDialog(true)
            }
        }
    }

    /**
     * 启动评价弹窗
     *
     * @param shouldCheckCondition 是否检查当前条件
     */
    private fun startRatingDialog(shouldCheckCondition: Boolean) {
        // Nothing happens unless RatingHammer.checkLogin reports the user as logged in.
        val loggedIn = RatingHammer.checkLogin(context, true, false)
        if (!loggedIn) {
            return
        }
        val rating: Rating? = ratingHeaderData?.rating
        // Because of short-circuit evaluation, checkCondition is called only when a check was
        // requested and the user has no rating yet.
        if (!shouldCheckCondition || rating != null || RatingHammer.checkCondition(context, ratingBusinessType, ratingContentID)) {
            val contentID = ratingContentID ?: return
            // Returns without showing anything when setData has not supplied a content id or the
            // full tag set.
            val allTags = ratingHeaderData?.tags?.all ?: return
            val ratingDialog = RatingCreateHelper()
            // The view's context must be a FragmentActivity, otherwise this cast throws.
            ratingDialog.startDialog(ratingBusinessType, contentID, context as FragmentActivity, rating, allTags, null, score)
        }
    }

    /**
     * 设置是否显示评价Header view底部分割线
     *
     * @param isNeeded 是否显示底部分割器
     */
    fun setIsWithBottomDivider(isNeeded: Boolean) {
        findViewById<View>(R.id.ratingHeaderBottomDivider).visibility = if (isNeeded) View.VISIBLE else View.GONE
    }

    /**
     * When this is null, both buttons use the built-in handling.
     */
    var listener: OnRatingHeaderViewListener? = null

    /**
     * 评价Header View 布局数据
     */
    data class RatingHeaderData constructor(var star: Float,                       //评分
                                            var ratingCount: Long,                 //评价数量
                                            var rating: Rating?,                   //用户评价
                                            var tags: RatingAllTags                //标签
    )

    /**
     * Each callback returns true to take over the click and skip the view's default behaviour.
     */
    interface OnRatingHeaderViewListener {

        /**
         * 添加评价按钮点击事件
         *
         * @return true，拦截默认点击事件
         */
        fun onAddButtonClick(): Boolean

        /**
         * 编辑评级按钮点击事件
         *
         * @param rating Rating data
         * @return true，拦截默认点击事件
         */
        fun onModifyButtonClick(rating: Rating): Boolean
    }
}
