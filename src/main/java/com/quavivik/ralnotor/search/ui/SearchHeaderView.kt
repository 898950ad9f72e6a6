package com.quavivik.ralnotor.search.ui

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quavivik.ralnotor.model.business.SearchHistoryVo
import com.quavivik.ralnotor.model.search.AutoCompleteData

/**
 * The header above the search page's suggestion list: while the user types, it shows the
 * earlier searches that contain the typed text (at most [MAX_ROWS]), one row each. A tap on a
 * row hands its position and text to [mOnSearchListener], which searches that text again.
 * [recommendDisplay] tells the page whether the header shows any row (its cancel report says
 * "recommendpage" then).
 */
class SearchHeaderView(context: Context) : LinearLayout(context) {

    /** Where the search page was opened from (the page's "from" argument). */
    var from: Int = 0

    /** Called with (row position, text) when a row is tapped. */
    var mOnSearchListener: ((Int, String) -> Unit)? = null

    private val rows = ArrayList<String>()

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        visibility = View.GONE
    }

    /** Shows the header while there is typed text, hides it when the text is empty. */
    fun showOrHide(show: Boolean) {
        visibility = if (show && rows.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /** Fills the rows with the history entries that contain [filter] (case ignored). */
    fun updateView(filter: String?, data: AutoCompleteData?, history: List<SearchHistoryVo>?) {
        rows.clear()
        removeAllViews()
        if (!filter.isNullOrEmpty() && history != null) {
            for (vo in history) {
                val content = vo.content ?: continue
                if (content.contains(filter, ignoreCase = true) && !rows.contains(content)) {
                    rows.add(content)
                    if (rows.size >= MAX_ROWS) break
                }
            }
        }
        rows.forEachIndexed { index, text -> addView(createRow(index, text)) }
        visibility = if (rows.isEmpty()) View.GONE else View.VISIBLE
    }

    /** Whether the header shows at least one row now. */
    fun recommendDisplay(): Boolean = visibility == View.VISIBLE && rows.isNotEmpty()

    /** Drops the listener and the rows when the page's view goes away. */
    fun release() {
        mOnSearchListener = null
        rows.clear()
        removeAllViews()
    }

    private fun createRow(index: Int, text: String): View {
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, resources.displayMetrics).toInt()
        return TextView(context).apply {
            this.text = text
            setTextColor(Color.parseColor("#333333"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding / 2, padding, padding / 2)
            setSingleLine(true)
            setOnClickListener { mOnSearchListener?.invoke(index, text) }
        }
    }

    companion object {
        const val MAX_ROWS = 3
    }
}
