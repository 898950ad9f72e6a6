/*
 * Renders a white header row whose ll_all child opens the cell's "more" target. Each bind hides
 * the view if the cell is null. Otherwise it makes the view visible and gives the child a click
 * listener that builds a HandleMoreClickUtils from the cell's extras on every click.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.trend.card.listener.HandleMoreClickUtils
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

class CommentHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {

    private var mHeadTvAll: View

    init {
        inflate(context, R.layout.discover_item_comment_header, this)
        setBackgroundColor(Color.WHITE)
        orientation = VERTICAL
        mHeadTvAll = findViewById(R.id.ll_all)
    }

    override fun postBindView(cell: BaseCell<*>?) {
        if (cell == null) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE
        // The lambda captures this bind's cell, so a rebind replaces the listener and later clicks
        // use the newest cell's extras.
        mHeadTvAll.setOnClickListener {
            HandleMoreClickUtils(context, cell.extras)
                    .handleClick()
        }
    }

    override fun cellInited(cell: BaseCell<*>?) {

    }

    override fun postUnBindView(cell: BaseCell<*>?) {

    }
}
