/*
 * Pages grouped topic lists, with one page per inner list, for a classic ViewPager. Each page
 * inflates a fresh container and fills it with one row per TalkInfo. A row shows the icon, a
 * global rank, the name and two counts, and a tap opens the topic's share page in the in-app
 * browser. Ranks run on across pages through lineCount, so lineCount must equal the number of rows
 * per page for the numbering to stay continuous. Because getItemPosition always returns
 * POSITION_NONE, notifyDataSetChanged rebuilds every page.
 */
package com.quavivik.ralnotor.square.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import com.quavivik.ralnotor.browser.CCBrowserSDK
import com.quavivik.ralnotor.browser.CoreWebBrowserJSEvent
import com.quavivik.ralnotor.browser.hammer.CCBrowserHammer
import com.quavivik.ralnotor.imageloader.RequestOptionsConfig
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.square.DynamicConstant
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.TalkInfo
import java.net.URLEncoder

/**
 * lineCount is the page size used in rank numbering. It is not checked against the actual size of
 * each inner list.
 */
class TopicActivityAdapter(val context:Context,val data:List<List<TalkInfo>>,val lineCount:Int):PagerAdapter() {
    override fun getCount(): Int {
        return data.size
    }

    /**
     * instantiateItem returns the inflated page view itself, so an identity match is enough.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val groupInfo = data[position]
        val view =
                LayoutInflater.from(container.context).inflate(R.layout.ralnotor_item_home_topic_layout, container, false)
        val layout = view.findViewById<LinearLayout>(R.id.linear_topic)
        if (layout.childCount > 0) {
            layout.removeAllViews()
        }

        // Rows are added in list order, so index is the row's position within this page.
        groupInfo.forEachIndexed { index, info ->
            val itemView =
                    LayoutInflater.from(context)
                            .inflate(R.layout.ralnotor_item_home_topic_item_layout, layout, false)
            // One options builder is created per row, with sharing menu, action bar and progress
            // bar turned off. The row's click handler captures it.
            val topicBrowserOptionsBuilder =
                    CCBrowserHammer.getInstance().getWebBrowserOptionsBuilder(context)
            topicBrowserOptionsBuilder.setIsShareDefaultMenu(false).setIsShowActionBar(false)
                    .setIsShowLoadingProgressBar(false)
            itemView.setOnClickListener {
                val url = DynamicConstant.FlippinShareUrl.SHARE_TOPIC +
                        URLEncoder.encode(
                                info.topicName.replace(Regex("[ ,\\r,\\n]+"), ""),
                                "UTF-8"
                        )
                CCBrowserSDK.getInstance().startWebActivity(
                        context, url, CoreWebBrowserJSEvent(), topicBrowserOptionsBuilder,
                        null
                )
            }
            val iv_icon = itemView.findViewById<ImageView>(R.id.iv_topic_icon)
            val tv_topic_rank = itemView.findViewById<TextView>(R.id.tv_topic_rank)
            val tv_topic_name = itemView.findViewById<TextView>(R.id.tv_topic_name)
            val tv_topic_joins = itemView.findViewById<TextView>(R.id.tv_topic_joins)
            val tv_topic_views = itemView.findViewById<TextView>(R.id.tv_topic_views)
            iv_icon.displayRoundImage(
                    info.picUrl,
                    10,
                    RequestOptionsConfig.res_Placeholder_Common,
                    RequestOptionsConfig.res_Placeholder_Common
            )
            // Rank is lineCount times position plus index plus 1. For example, with lineCount 3,
            // page 1 and index 0, the rank is 4.
            tv_topic_rank.text =
                    context.getString(R.string.ralnotor_app_home_topic_top, lineCount * position + index + 1)
            // Ranks 1 to 3 get the orange label. From rank 4 on, rows get a gray label with white
            // text.
            if (index + lineCount * position + 1 > 3) {
                tv_topic_rank.setTextColor(ContextCompat.getColor(container.context, R.color.white))
                tv_topic_rank.background =
                        ContextCompat.getDrawable(container.context, R.drawable.ralnotor_gray_label)

            } else {
                tv_topic_rank.setTextColor(ContextCompat.getColor(container.context, R.color.ralnotor_app_color_CA710D))
                tv_topic_rank.background =
                        ContextCompat.getDrawable(container.context, R.drawable.ralnotor_orange_label)

            }
            tv_topic_name.text = "#${info.topicName}"
            tv_topic_joins.text =
                    context.getString(R.string.ralnotor_app_home_topic_collect_count, info.collectCount.toInt())
            tv_topic_views.text =
                    context.getString(R.string.ralnotor_app_home_topic_dynamic_count, info.dynamicCount.toInt())
            // This handler opens nothing when the topic name is null or empty. Spaces, commas,
            // carriage returns and line feeds are removed before the name is URL-encoded as UTF-8
            // and appended to the share URL.
            itemView.setOnClickListener {
                if (!info.topicName.isNullOrEmpty()) {
                    val url = DynamicConstant.FlippinShareUrl.SHARE_TOPIC +
                            URLEncoder.encode(
                                    info.topicName.replace(Regex("[ ,\\r,\\n]+"), ""),
                                    "UTF-8"
                            )
                    CCBrowserSDK.getInstance().startWebActivity(
                            context, url, CoreWebBrowserJSEvent(), topicBrowserOptionsBuilder,
                            null
                    )
                }
            }
            layout.addView(itemView)
        }
        // The page must be attached to the container here because the pager does not add it
        // itself.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: View, position: Int, obj: Any) {
        (container as ViewGroup).removeView(obj as View)
    }

    /**
     * Every page is reported as changed, so the pager destroys and re-instantiates all pages
     * whenever the data set changes.
     */
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }
}
