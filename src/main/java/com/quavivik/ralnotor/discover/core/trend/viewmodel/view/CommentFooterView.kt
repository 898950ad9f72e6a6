/*
 * Renders a footer row with a title and a spacer line above it, filled from the cell's title and
 * topHeight parameters. When no cell is given, bind hides the whole view. Otherwise it shows the
 * view and falls back to the discover_cell_more string when the title is empty. Click handling is
 * registered with the cell on bind, and the init and unbind callbacks do nothing.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.quavivik.ralnotor.discover.R
import com.quavivik.imagerequest.utils.ScreenUtils
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

class CommentFooterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {

    private lateinit var titleTextView: TextView
    private lateinit var topLineView: View


    init {
        inflate(context, R.layout.discover_item_comment_footer, this)
        orientation = VERTICAL
        titleTextView = findViewById<View>(R.id.title) as TextView
        topLineView = findViewById<View>(R.id.top_line) as View
        setBackgroundColor(Color.WHITE)
    }

    override fun postBindView(cell: BaseCell<*>?) {
        if (cell == null) {
            // GONE rather than INVISIBLE, so a footer without a cell takes no space in the list.
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        var title = cell.optStringParam("title")
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.discover_cell_more)
        }
        titleTextView.text = title
        val layoutParams = topLineView.layoutParams
        // topHeight is passed through ScreenUtils.dp2px, and the result becomes the line's height
        // by changing its existing layout params object in place.
        layoutParams.height = ScreenUtils.dp2px(context, cell.optIntParam("topHeight").toFloat())
        cell.setOnClickListener(this, cell.type)
    }

    override fun cellInited(cell: BaseCell<*>?) {

    }

    override fun postUnBindView(cell: BaseCell<*>?) {

    }
}
