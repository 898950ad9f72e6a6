/*
 * A Tangram cell that shows a title and cover image from the cell's params and sends clicks
 * through the cell using its type. It keeps no state between binds, and its other lifecycle
 * callbacks do nothing.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.common.extension.displayListCover
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

class ProjectHorizontalCellItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {

    private lateinit var mImageView: ImageView
    private lateinit var mTitleTextView: TextView

    init {
        View.inflate(context, R.layout.discover_item_project, this)
        mImageView = findViewById(R.id.image)
        mTitleTextView = findViewById(R.id.title)

    }

    override fun cellInited(cell: BaseCell<*>?) {

    }

    override fun postBindView(cell: BaseCell<*>?) {
        mTitleTextView.text = cell?.optStringParam("title")
        mImageView.displayListCover(cell?.optStringParam("coverUrl"))
        // Registered on each bind so a recycled view reports clicks for the cell currently bound
        // to it.
        cell?.setOnClickListener(this@ProjectHorizontalCellItem, cell.type)
    }

    override fun postUnBindView(cell: BaseCell<*>?) {

    }
}
