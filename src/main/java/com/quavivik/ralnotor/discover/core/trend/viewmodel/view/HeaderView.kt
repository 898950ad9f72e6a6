/*
 * Draws a section header for a Tangram cell: a title, an optional "more" link with its flag, and a
 * filled oval whose color comes from the cell's extras. Views are looked up once in init, and each
 * postBindView sets the title, the link visibility and the background again, so a recycled view
 * keeps none of these from the previous cell.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.quavivik.ralnotor.discover.R
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

class HeaderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {
    private lateinit var roundBg: View
    private lateinit var titleTextView: TextView
    private lateinit var moreTextView: TextView
    private lateinit var moreFlagView: View
    init {
        inflate(context, R.layout.discover_item_header, this)
        orientation = VERTICAL
        // The !! makes construction fail at once if the layout lacks any of these ids.
        roundBg = findViewById<View>(R.id.title_bg)!!
        titleTextView = findViewById<TextView>(R.id.title)!!
        moreTextView = findViewById<TextView>(R.id.more_text)!!
        moreFlagView = findViewById<View>(R.id.flag)!!
    }

    override fun postBindView(cell: BaseCell<*>?) {
        if (cell == null) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        titleTextView.text = cell.optStringParam("title")
        val more = cell.optStringParam("more")
        if (TextUtils.isEmpty(more)) {
            moreTextView.visibility = GONE
            moreFlagView.visibility = GONE
        } else {
            moreTextView.visibility = VISIBLE
            moreFlagView.visibility = VISIBLE
            moreTextView.text = more
        }

        // Any exception in this lookup or parse, such as a missing or malformed color string,
        // falls back to the fixed default color.
        val color = try {
            Color.parseColor(cell.extras.optString("color"))
        } catch (e: Exception) {
            Color.parseColor("#FFEBF1")
        }
        // A new oval drawable is built on each bind, so the color never lands on a drawable
        // another header is using.
        val drawable = GradientDrawable().apply {
            shape = GradientDrawable.OVAL;
            setColor(color)
        }
        roundBg.background = drawable
        cell.setOnClickListener(this,cell.type)
    }

    override fun cellInited(cell: BaseCell<*>?) {

    }

    override fun postUnBindView(cell: BaseCell<*>?) {

    }
}
