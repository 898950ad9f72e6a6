/*
 * Shows one live course as a Tangram list item. The layout is inflated once in init and its child
 * views are kept in fields. Each postBindView rebuilds the title spans and fills the author name,
 * the cover and the formatted study count from the cell's params, then starts the live-tag frame
 * animation. postUnBindView stops that animation, so bind and unbind are expected to come in pairs
 * for each cell.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.SpanHelper
import com.quavivik.ralnotor.discover.core.common.extension.displayListCover
import com.quavivik.ralnotor.discover.utils.NumberUtils
import com.quavivik.imagerequest.utils.ScreenUtils
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

class FloorLiveItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {

    private var tv_title: TextView? = null
    private var tv_teacherName: TextView? = null
    private var tv_count: TextView? = null
    private var iv_cover: ImageView? = null

    /**
     * lateinit and set in init, so the bind methods use it without null checks; the inflated
     * layout must contain count_tag_live_anim.
     */
    private lateinit var mLiveImageView: ImageView

    init {
        inflate(context, R.layout.discover_item_floor_live, this)
        tv_title = findViewById(R.id.list_item_coursename)
        tv_teacherName = findViewById(R.id.list_item_teacher_name)
        tv_count = findViewById(R.id.list_item_partakenumber)
        iv_cover = findViewById(R.id.list_item_image)
        mLiveImageView = findViewById(R.id.count_tag_live_anim)
    }

    override fun cellInited(cell: BaseCell<*>?) {

    }

    override fun postBindView(cell: BaseCell<*>?) {
        var category_name = cell?.optStringParam("categoryName")
        // With no category, the whole contentName is 16sp bold; otherwise a padded category badge
        // comes first and only the text after it is sized and bolded.
        if (category_name.isNullOrEmpty()) {
            val title = SpannableStringBuilder()
            title.append(cell?.optStringParam("contentName"))
            // AbsoluteSizeSpan(int) takes pixels, so the 16sp size is converted to pixels for this
            // screen's density first.
            val titleSize = ScreenUtils.sp2px(getContext(), 16.0f)
            title.setSpan(
                AbsoluteSizeSpan(titleSize),
                0,
                title.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            title.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            tv_title?.setText(title)
        } else {
            // For example, "Art" becomes "  Art  " (7 chars): the image background covers 0..7,
            // and the later size and bold spans start at 7.
            category_name = "  ${category_name}  "
            val title = SpannableStringBuilder()
            title.append(category_name)
            // SPAN_INCLUSIVE_EXCLUSIVE keeps the background from spreading onto the separator
            // space appended right after the badge.
            title.setSpan(
                SpanHelper.ImageBackgroundSpan(getContext()),
                0,
                category_name.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            title.append(" ")
            title.append(cell?.optStringParam("contentName"))
            val titleSize = ScreenUtils.sp2px(getContext(), 16.0f)
            // The range starts at the badge's end, so the badge keeps the TextView's default size
            // and weight while the space and contentName get 16sp bold.
            title.setSpan(
                AbsoluteSizeSpan(titleSize),
                category_name.length,
                title.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            title.setSpan(StyleSpan(Typeface.BOLD), category_name.length, title.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            tv_title?.setText(title)
        }
        tv_teacherName?.setText(cell?.optStringParam("createUserName"))
        iv_cover?.displayListCover(cell?.optStringParam("coverUrl"), 8.0f)

        // A null cell gives a count of 0.
        val studyCount = cell?.optLongParam("studyNum") ?: 0L
        tv_count?.text = String.format(
            this@FloorLiveItemView.context.getString(R.string.discover_format_ancient_list_item_content_liveCount),
            NumberUtils.processCountNumber(this@FloorLiveItemView.context, studyCount)
        )

        (this.mLiveImageView.drawable as? AnimationDrawable)?.start()

        // The click listener is registered again on every bind, passing the cell's type along with
        // this view.
        if (null != cell) {
            cell.setOnClickListener(this, cell.type)
        }
    }

    /**
     * Stops the animation started in postBindView when Tangram unbinds this view.
     */
    override fun postUnBindView(cell: BaseCell<*>?) {
        (this.mLiveImageView.drawable as? AnimationDrawable)?.stop()
    }
}
