/*
 * Section header whose only dynamic part is a "more" link and its flag, shown only when the cell
 * supplies link text and its showNum exceeds SHOW_ALL_MAX_NUM. Each bind also registers the view
 * for the cell's click handling, and a null cell hides the whole header.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.quavivik.ralnotor.discover.R
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

class LiveFloorHeaderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {
    private lateinit var moreTextView: TextView
    private lateinit var moreFlagView: View
    init {
        inflate(context, R.layout.discover_item_live_floor_header, this)
        orientation = VERTICAL
        moreTextView = findViewById<TextView>(R.id.more_text)!!
        moreFlagView = findViewById<View>(R.id.flag)!!
    }

    override fun postBindView(cell: BaseCell<*>?) {
        if (cell == null) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        val more = cell.optStringParam("more")
        val showNum = cell.optIntParam("showNum")
        // Either condition hides both views; e.g. showNum 4 hides the link even when text is
        // present, while 5 with text shows it.
        if (TextUtils.isEmpty(more) || showNum <= SHOW_ALL_MAX_NUM) {
            moreTextView.visibility = GONE
            moreFlagView.visibility = GONE
        } else {
            moreTextView.visibility = VISIBLE
            moreFlagView.visibility = VISIBLE
            moreTextView.text = more
        }

        cell.setOnClickListener(this,cell.type)
    }

    override fun postUnBindView(cell: BaseCell<*>?) {

    }

    override fun cellInited(cell: BaseCell<*>?) {


    }

    companion object {
        /**
         * Any showNum at or below this hides the more link.
         */
        private const val SHOW_ALL_MAX_NUM = 4
    }
}
