/*
 * Shows up to ten hot words in a two-column GridLayout that is added to the config's root view on
 * construction. updateViews clears the grid and rebuilds it from the list. Each cell is a
 * horizontal row holding the word and, depending on iconType, a hot or new badge. Cell clicks
 * follow the same routing as the flow view: scheme SDK, listener, browser or search screen,
 * followed by the bi callback. isShowLayout reflects whether the last update had any words.
 */
package com.quavivik.ralnotor.search.ui.hotview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.quavivik.ralnotor.browser.CCBrowserSDK
import com.quavivik.ralnotor.model.search.HotWordInfo
import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.quavivik.ralnotor.scheme.SchemeConfig
import com.quavivik.ralnotor.search.R
import com.quavivik.ralnotor.search.ui.ComplexSearchActivity
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.quavivik.common.util.DisplayUtils

internal class GridHotWordView(val config: HotWordContainerConfig) : HotWordContainerView {
    /**
     * Sets the number of grid columns, so two words sit on each row.
     */
    val columnCount = 2
    var mDisplay = false
    var mLayout = GridLayout(config.rootView.context)

    override val isShowLayout: Boolean
        get() = mDisplay
    override val realContainer: ViewGroup
        get() = mLayout as ViewGroup


    init {
        mLayout.columnCount = columnCount
        config.rootView.addView(
            mLayout,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun updateViews(list: MutableList<out HotWordInfo>?) {
        if (list == null || list.size == 0) {
            // On a null or empty list, existing children are removed, rows are reset and the
            // view is hidden.
            mLayout.removeAllViews()
            mLayout.rowCount = 0
            mDisplay = false
            return
        }
        mDisplay = true
        mLayout.removeAllViews()
        // The row count is set to MAX_SHOW_HOT_WORD before cells are added, and cells fill the
        // rows in order, two per row.
        mLayout.rowCount = HotWordContainerView.MAX_SHOW_HOT_WORD
        for (i in list.indices) {
            if (i >= HotWordContainerView.MAX_SHOW_HOT_WORD) {
                break
            }
            val hotWord = list[i]
            if (hotWord != null) {
                // One-based position reported to bi; skipped null entries still use up their index
                // number.
                hotWord.position = i + 1
                val item = generateItem(mLayout.context, i, hotWord)
                mLayout.addView(item)
            }
        }
    }

    private fun generateItem(ctx: Context, index: Int, hotWord: HotWordInfo): View {
        // UNDEFINED start lets GridLayout place cells in order. FILL with weight 1 in both specs,
        // plus width 0 below, splits each row evenly between the two columns.
        val rowSpec =
            GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f)
        val columnSpec =
            GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f)
        val params = GridLayout.LayoutParams(rowSpec, columnSpec)
        val itemLayout = LinearLayout(ctx)
        val dp6dot5 = DisplayUtils.dp2px(6.5f)
        val dp4 = DisplayUtils.dp2px(4f)
        itemLayout.orientation = LinearLayout.HORIZONTAL
        // index / 2 is 0 only for indices 0 and 1, so the first row gets 6.5dp of bottom padding
        // only. Later rows, for example index 3 (3 / 2 = 1), get 6.5dp above and below.
        if (index / 2 == 0) {
            itemLayout.setPadding(0, 0, 0, dp6dot5)
        } else {
            itemLayout.setPadding(0, dp6dot5, 0, dp6dot5)
        }
        params.width = 0
        itemLayout.layoutParams = params
        itemLayout.gravity = Gravity.CENTER_VERTICAL
        val textView = TextView(ctx)
        textView.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        itemLayout.addView(textView)
        textView.text = hotWord.hotWord
        val colorStateList: ColorStateList = ctx.resources.getColorStateList(R.color.text_selector_bg_for_search, null)
        textView.setTextColor(colorStateList)
        textView.textSize = 14f
        textView.gravity = Gravity.START
        // iconType 1 appends the hot badge and 2 appends the new badge, each after the text with
        // 4dp of left padding. Any other value shows the text alone.
        when (hotWord.iconType) {
            1 -> {
                val imageView = ImageView(ctx)
                imageView.setPadding(dp4, 0, 0, 0)
                imageView.layoutParams =
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                imageView.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        ctx.resources,
                        R.drawable.cc_search_hotword_hot,
                        null
                    )
                )
                itemLayout.addView(imageView)
            }
            2 -> {
                val imageView2 = ImageView(ctx)
                imageView2.layoutParams =
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                imageView2.setPadding(dp4, 0, 0, 0)
                imageView2.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        ctx.resources,
                        R.drawable.cc_search_hotword_new,
                        null
                    )
                )
                itemLayout.addView(imageView2)
            }
            else -> {
            }
        }
        textView.maxEms = HotWordContainerView.TEXT_VIEW_MAX_LENGTH
        textView.isSingleLine = true
        textView.ellipsize = TextUtils.TruncateAt.END
        // The listener is attached to the whole cell, so tapping the badge or the padding also
        // triggers it.
        itemLayout.setOnClickListener {
            if (!TextUtils.isEmpty(hotWord.link)) {
                if (hotWord.link.startsWith("${SchemeConfig.SCHEME}://${SchemeConfig.HOST}")) {

                    /**
                     * 通过scheme分发
                     */
                    CCSchemeSDK.getInstance().processLink(ctx, hotWord.link)
                } else {
                    /**
                     * 如果绑定了listener则不跳转链接而是回调出去
                     */
                    if (config.mIsOptimized && config.mListener != null) {
                        // The listener gets the zero-based list index, while bi gets the one-based
                        // position.
                        config.mListener!!.invoke(index, hotWord.hotWord)
                    } else {
                        /**
                         * 直接跳转不带标题浏览器
                         */
                        CCBrowserSDK.getInstance().startWebActivity(ctx, "", hotWord.link)
                    }

                }
            } else {
                if (config.mListener != null) {

                    config.mListener!!.invoke(index, hotWord.hotWord)
                } else {
                    /**
                     * 跳转到搜索
                     */
                    val intent = Intent()
                    // The search screen receives the word, the caller's mFrom and a fixed "parent"
                    // of 1.
                    intent.putExtra("filter", hotWord.hotWord)
                    intent.putExtra("from", config.mFrom)
                    intent.putExtra("parent", 1)
                    intent.setClass(ctx, ComplexSearchActivity::class.java)
                    ctx.startActivity(intent)
                    // The cast requires the cell's context to be an Activity; otherwise this
                    // throws a ClassCastException.
                    AnimUtils.startActivityFromRightAnim(ctx as Activity)
                }
            }
            // This is called after any of the branches above, with the word and its one-based
            // position.
            config.bi?.invoke(hotWord.hotWord, hotWord.position)
        }
        return itemLayout
    }

    override fun destroy() {
        val childCount = mLayout.childCount
        for (i in 0 until childCount) {
            if (mLayout.getChildAt(i) != null && mLayout.getChildAt(i) is TextView) {
                val item = mLayout.getChildAt(i)
                item.setOnClickListener(null)
            }
        }
        // Removes every cell from the grid; the rowCount set by the last update is left unchanged.
        mLayout.removeAllViews()
    }
}
