/*
 * Shows up to ten hot words as single-line chips in a wrapping FlowLayout that is added to the
 * config's root view as soon as the object is built. updateViews rebuilds the chips from a list
 * and sets the flag that isShowLayout reports. Each chip's click handler chooses among the scheme
 * SDK, a listener callback, the browser, or a new search screen. It then reports the word and its
 * position to the optional bi callback. destroy detaches the chip listeners and empties the
 * layout.
 */
package com.quavivik.ralnotor.search.ui.hotview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.quavivik.ralnotor.browser.CCBrowserSDK
import com.quavivik.ralnotor.model.search.HotWordInfo
import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.quavivik.ralnotor.scheme.SchemeConfig
import com.quavivik.ralnotor.search.R
import com.quavivik.ralnotor.search.ui.ComplexSearchActivity
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import org.apmem.tools.layouts.FlowLayout

internal class FLowHotWordView(val config: HotWordContainerConfig) : HotWordContainerView {
    /**
     * Backs isShowLayout; it is true only after updateViews receives a non-empty list.
     */
    var mDisplay = false
    var mLayout = FlowLayout(config.rootView.context)

    override val isShowLayout: Boolean
        get() = mDisplay
    override val realContainer: ViewGroup
        get() = mLayout as ViewGroup


    init {
        mLayout.gravity = Gravity.START
        mLayout.orientation = FlowLayout.HORIZONTAL
        // Adds the layout at full width with wrapped height, so it grows by one line for each row
        // of chips.
        config.rootView.addView(
            mLayout,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun updateViews(list: MutableList<out HotWordInfo>?) {
        if (list == null || list.size == 0) {
            mDisplay = false
            return
        }
        mDisplay = true
        // Old chips are removed first so that repeated updates replace the content instead of
        // appending to it.
        mLayout.removeAllViews()
        for (i in list.indices) {
            // Caps the chips at MAX_SHOW_HOT_WORD; a list of 12 shows only indices 0 through 9.
            if (i >= HotWordContainerView.MAX_SHOW_HOT_WORD) {
                break
            }
            val hotWord = list[i]
            if (hotWord != null) {
                // Position is one-based and later goes to the bi callback. A null entry is skipped
                // but still uses up its index, so with a null at index 2 the next word gets
                // position 4.
                hotWord.position = i + 1
                val textView = generateTextView(mLayout.context, i, hotWord)
                mLayout.addView(textView)
            }
        }
    }

    private fun dp2px(ctx: Context, dp: Int): Int {
        return DensityUtil.dip2px(ctx, dp.toFloat())
    }

    private fun generateTextView(ctx: Context, index: Int, hotWord: HotWordInfo): TextView {
        val params = FlowLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Margins are 5dp left and right and 15dp below, converted to pixels through dp2px.
        params.setMargins(dp2px(ctx, 5), 0, dp2px(ctx, 5), dp2px(ctx, 15))
        val textView = TextView(ctx)
        textView.setPadding(dp2px(ctx, 14), dp2px(ctx, 5), dp2px(ctx, 14), dp2px(ctx, 5))
        textView.text = hotWord.hotWord
        val colorStateList: ColorStateList =
            ctx.resources.getColorStateList(R.color.text_selector_bg_for_search)
        textView.setTextColor(colorStateList)
        textView.textSize = 14f
        textView.gravity = Gravity.CENTER
        // maxEms, single-line mode and end ellipsis together cut off long words with a trailing
        // ellipsis.
        textView.maxEms = HotWordContainerView.TEXT_VIEW_MAX_LENGTH
        textView.isSingleLine = true
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.layoutParams = params
        textView.setBackgroundResource(R.drawable.bg_flowlayout_text_color)
        // A link that starts with the app's scheme and host goes to the scheme SDK. Another link
        // goes to the listener when mIsOptimized is set and a listener exists, and otherwise opens
        // the browser with an empty title. With no link, the listener is called if present, and
        // otherwise the search screen opens.
        textView.setOnClickListener {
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
                        // The listener receives the zero-based list index, not the one-based
                        // position stored on the word.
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
                    // The search screen receives the word as "filter", the caller's mFrom as
                    // "from", and a fixed "parent" of 1.
                    intent.putExtra("filter", hotWord.hotWord)
                    intent.putExtra("from", config.mFrom)
                    intent.putExtra("parent", 1)
                    intent.setClass(ctx, ComplexSearchActivity::class.java)
                    ctx.startActivity(intent)
                    // The cast requires the chip's context to be an Activity; otherwise this
                    // throws a ClassCastException.
                    AnimUtils.startActivityFromRightAnim(ctx as Activity)
                }

            }
            // This runs after whichever branch handled the click, with the word and its one-based
            // position.
            config.bi?.invoke(hotWord.hotWord, hotWord.position)
        }
        return textView
    }



    /**
     * Clears the click listener on each TextView chip, then empties the layout.
     */
    override fun destroy() {
        val childCount = mLayout.childCount
        for (i in 0 until childCount) {
            if (mLayout.getChildAt(i) != null && mLayout.getChildAt(i) is TextView) {
                val item = mLayout.getChildAt(i)
                item.setOnClickListener(null)
            }
        }
        mLayout.removeAllViews()
    }
}
