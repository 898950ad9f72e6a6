/*
 * A Tangram list cell that shows a title, subtitle and cover, plus optional subscriber and course
 * counts read from the cell's "extend" JSON. Formatted counts are written back into that same JSON
 * under cache_ keys, so later binds of the same cell object reuse the string instead of formatting
 * again. The divider's visibility follows whether subscriber text was produced.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.common.extension.displayListCover
import com.quavivik.ralnotor.discover.utils.NumberUtils
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

/**
 * desc   : 节目单列表item
 *
 */
class ProgramListItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {

    private lateinit var textTitle: TextView
    private lateinit var textSubTitle: TextView
    private lateinit var textSubscribe: TextView
    private lateinit var textCourse: TextView
    private lateinit var viewLine: View
    private lateinit var imageView: ImageView

    init {
        View.inflate(context, R.layout.discover_item_programlist, this)
        orientation = VERTICAL
        setBackgroundResource(R.drawable.discover_list_item_normal_selecter)

        imageView = findViewById(R.id.image)
        textTitle = findViewById(R.id.text_title)
        textSubTitle = findViewById(R.id.text_subtitle)
        textSubscribe = findViewById(R.id.text_subscribe_count)
        textCourse = findViewById(R.id.text_course_count)
        viewLine = findViewById(R.id.view_divider_line)
    }

    override fun cellInited(cell: BaseCell<*>?) {
    }

    override fun postBindView(cell: BaseCell<*>?) {
        val jsonExtend = cell?.optJsonObjectParam("extend")
        textTitle.text = cell?.optStringParam("title")
        textSubTitle.text = cell?.optStringParam("subTitle")
        // These start empty so a recycled view clears old counts when extend is missing or a count
        // is zero.
        var textSubs = ""
        var textLess = ""
        if (jsonExtend != null) {
            // A count is shown only when its key exists and it is non-zero; a zero count leaves
            // its text empty.
            if (jsonExtend.has("subscribeCount") && 0 != jsonExtend.getInt("subscribeCount")) {
                // The first bind stores the formatted string in the cell's own JSON. Later binds
                // read cache_subscribeCount and skip NumberUtils, so the cache lasts as long as
                // that JSON object.
                val subscribeCount = if (jsonExtend.has("cache_subscribeCount")) {
                    jsonExtend.getString("cache_subscribeCount")
                } else {
                    val subscribeCount = NumberUtils.getConvertedNumber(context, jsonExtend.getLong("subscribeCount"))
                    jsonExtend.put("cache_subscribeCount", subscribeCount)
                    subscribeCount
                }
                textSubs = context.getString(R.string.discover_subscribe_count, subscribeCount)
            }
            // Same check and caching as the subscriber count, keyed on videoCount and
            // cache_videoCount.
            if (jsonExtend.has("videoCount") && 0 != jsonExtend.getInt("videoCount")) {
                val videoCount = if (jsonExtend.has("cache_videoCount")) {
                    jsonExtend.getString("cache_videoCount")
                } else {
                    val videoCount = NumberUtils.getConvertedNumber(context, jsonExtend.getLong("videoCount"))
                    jsonExtend.put("cache_videoCount", videoCount)
                    videoCount
                }
                textLess = context.getString(R.string.discover_course_count, videoCount)
            }
        }
        textSubscribe.text = textSubs
        textCourse.text = textLess
        // The divider depends only on the subscriber text, so it is hidden even when a course
        // count is shown.
        viewLine.visibility = if (TextUtils.isEmpty(textSubs)) View.GONE else View.VISIBLE
        imageView.displayListCover(cell?.optStringParam("coverUrl"))
        cell?.setOnClickListener(this@ProgramListItem, cell.type)
    }

    override fun postUnBindView(cell: BaseCell<*>?) {

    }
}
