/*
 * A Tangram cell view that shows a cover image, a bold title that may carry a category badge, and
 * a description line chosen by contentSmallType: a date range for forecasts, an animated live
 * badge with a viewer count for live content, or a play count for reviews. The constructor
 * inflates the layout once and caches the child views. postBindView fills them from the cell's
 * params on every bind. postUnBindView stops the frame animation that a live bind starts, so the
 * two calls are expected to come in pairs.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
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
import com.quavivik.ralnotor.discover.core.common.extension.displayListCover
import com.quavivik.ralnotor.discover.utils.DiscoverTimeUtils
import com.quavivik.ralnotor.discover.utils.ImageSizeUtils
import com.quavivik.ralnotor.discover.utils.NumberUtils
import com.quavivik.imagerequest.utils.ScreenUtils
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

class LiveHorizontalCellItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {

    private lateinit var mImageView: ImageView
    private lateinit var mLiveImageView: ImageView
    private lateinit var mCategoryTextView: TextView
    private lateinit var mTitleTextView: TextView
    private lateinit var mDescTextView: TextView
    private lateinit var mLinear: LinearLayout
    private lateinit var mLiveLinear: LinearLayout


    init {
        View.inflate(context, R.layout.discover_item_live_item, this)
        orientation = VERTICAL
        // Only the right and bottom edges get padding, converted from dp to pixels, which spaces
        // neighbouring cells apart.
        setPadding(0, 0, ScreenUtils.dp2px(context, 10f),
            ScreenUtils.dp2px(context, 8f))
        mImageView = findViewById(R.id.image)
        mLiveImageView = findViewById(R.id.count_tag_live_anim)
        mCategoryTextView = findViewById(R.id.category)
        mTitleTextView = findViewById(R.id.title)
        mDescTextView = findViewById(R.id.desc)
        mLinear = findViewById(R.id.linear_description)
        mLiveLinear = findViewById(R.id.live_linear)
    }

    override fun cellInited(cell: BaseCell<*>?) {

    }

    override fun postBindView(cell: BaseCell<*>?) {
        // The cover URL is rewritten by ImageSizeUtils with 400 and true before loading, rather
        // than used raw.
        val url = ImageSizeUtils.getSpecSizeImageUrl(cell?.optStringParam("coverUrl"), 400, true)
        mImageView.displayListCover(url)
        // The listener is registered again on every bind, with the cell's type, so clicks on a
        // recycled view go to the cell that is currently bound.
        cell?.setOnClickListener(this@LiveHorizontalCellItem, cell.type)
        val title = cell?.optStringParam("contentName")
        val category = cell?.optStringParam("categoryName")
        if (!category.isNullOrEmpty()) {
            // Two spaces are padded on each side so the badge background extends past the text.
            // For example, "Art" becomes "  Art  " with length 7, so the badge span covers 0..7
            // and the size and bold spans start at 7, covering the separator space and the title.
            val categoryText = "  $category  "
            var builder = SpannableStringBuilder()
            builder.append(categoryText)
            // SPAN_INCLUSIVE_EXCLUSIVE keeps the badge background from growing over text appended
            // right after it, such as the separator space.
            builder.setSpan(SpanHelper.ImageBackgroundSpan(context), 0, categoryText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.append(" ")
            builder.append(title)
            // AbsoluteSizeSpan(int) takes pixels, so 14sp is converted first; the badge part keeps
            // the TextView's own size.
            var textSize = ScreenUtils.sp2px(context, 14f)
            builder.setSpan(AbsoluteSizeSpan(textSize), categoryText.length, builder.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            builder.setSpan(StyleSpan(Typeface.BOLD), categoryText.length, builder.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            mTitleTextView.text = builder
        } else {
            // With no category, the whole title gets the same 14sp bold styling.
            var builder = SpannableStringBuilder()
            builder.append(title)
            var textSize = ScreenUtils.sp2px(context, 14f)
            builder.setSpan(AbsoluteSizeSpan(textSize), 0, builder.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            builder.setSpan(StyleSpan(Typeface.BOLD), 0, builder.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            mTitleTextView.text = builder
        }

        // The category TextView is hidden on every bind; the category only shows as the span badge
        // inside the title.
        mCategoryTextView.visibility = View.GONE
        // The branches below match the companion constants. Any other value, or a null cell,
        // leaves the description text and live badge as an earlier bind set them.
        if (cell?.optIntParam("contentSmallType") == FORECAST) {
            mLiveLinear.visibility = View.GONE
            // The range is merged against the current time with the remote offset. A missing
            // forecastInfo or date key becomes an empty string.
            mDescTextView.text = DiscoverTimeUtils.mergeTwoDateV9(SPDefaultContext.getInstance().currentTimeWithRemoteOffset,
                cell.optJsonObjectParam("forecastInfo")?.optString("forecastStartDate") ?: "",
                cell.optJsonObjectParam("forecastInfo")?.optString("forecastEndDate") ?: "")
        } else if (cell?.optIntParam("contentSmallType") == LIVE) {
            // The safe cast means a drawable that is not an AnimationDrawable just skips the
            // animation.
            val frameAnimation = mLiveImageView.drawable as? AnimationDrawable
            frameAnimation?.start()
            mLiveLinear.visibility = View.VISIBLE
            // When a category badge is present, the live badge and category view switch to their
            // paired backgrounds.
            if (!TextUtils.isEmpty(category)) {
                mLiveLinear.setBackgroundResource(R.drawable.discover_item_live_bg_daka)
                mCategoryTextView.setBackgroundResource(R.drawable.discover_category_bg_with_live)
            } else {
                mLiveLinear.setBackgroundResource(R.drawable.discover_item_live_bg)
            }
            // The viewer count defaults to 0 when liveInfo is absent. It is formatted by
            // NumberUtils and then inserted into the count string resource.
            val liveUserCount = cell.optJsonObjectParam("liveInfo")?.optInt("liveUserCount") ?: 0
            mDescTextView.text = resources.getString(R.string.discover_format_ancient_list_item_content_liveCount, NumberUtils.processCountNumberV2(context, liveUserCount))
        } else if (cell?.optIntParam("contentSmallType") == REVIEW) {
            mLiveLinear.visibility = View.GONE
            val playCount = cell.optJsonObjectParam("reviewInfo")?.optInt("playCount") ?: 0
            mDescTextView.text = resources.getString(R.string.discover_format_ancient_list_item_content_play, NumberUtils.processCountNumberV2(context, playCount))

        }

    }

    /**
     * Stops the animation started in postBindView so it does not keep running after the cell is
     * unbound.
     */
    override fun postUnBindView(cell: BaseCell<*>?) {
        val frameAnimation = mLiveImageView.drawable as? AnimationDrawable
        frameAnimation?.stop()
    }


    /**
     * Values of the cell's contentSmallType param that select the description branch in
     * postBindView.
     */
    companion object {
        const val LIVE = 0
        const val FORECAST = 1
        const val REVIEW = 2
    }
}
