/*
 * A Tangram cell view for a project banner card: a title, a subtitle and a cover image, all taken
 * from the cell's string params. The constructor sets the card's background and padding. Binding
 * registers the whole card for clicks and, for the cell at position 0, sets a 4dp right margin.
 * postUnBindView and cellInited do nothing.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.vlayout.VirtualLayoutManager
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.common.extension.displayOperationCover
import com.quavivik.imagerequest.utils.ScreenUtils
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

class BannerProjectItemLeft @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {

    private var mImageView: ImageView? = null

    private var mTitleTextView: TextView? = null

    private var mSubtitleTextView: TextView? = null

    init {
        inflate(context, R.layout.discover_item_banner_project_left, this)
        setBackgroundResource(R.drawable.discover_banner_project_bg)
        orientation = VERTICAL
        // The padding is 9dp left, 14dp top, 9dp right and 10dp bottom, in that argument order.
        setPadding(
            ScreenUtils.dp2px(context, 9f), ScreenUtils.dp2px(context, 14f),
            ScreenUtils.dp2px(context, 9f), ScreenUtils.dp2px(context, 10f)
        )
        mImageView = findViewById<View>(R.id.image) as ImageView
        mTitleTextView = findViewById<View>(R.id.title) as TextView
        mSubtitleTextView = findViewById<View>(R.id.subtitle) as TextView
    }

    override fun cellInited(cell: BaseCell<*>) {

    }

    override fun postBindView(cell: BaseCell<*>) {
        try {
            mTitleTextView?.text = cell.optStringParam("title")
            mSubtitleTextView?.text = cell.optStringParam("subTitle")
            val picUrl = cell.optStringParam("picUrl")
            // The picUrl value is passed on to displayOperationCover as it is returned by
            // optStringParam.
            mImageView?.displayOperationCover(picUrl)
            cell.setOnClickListener(this, cell.type)
            // Only position 0 changes its margin, and no other position sets or resets rightMargin
            // here.
            if (cell.pos == 0) {
                // This cast is not a safe cast, so params of another type throw
                // ClassCastException. The catch below prints it, and the title, image and listener
                // have already been set by then.
                val layoutParams = layoutParams as VirtualLayoutManager.LayoutParams
                layoutParams.rightMargin = ScreenUtils.dp2px(context, 4f)
                // The params are set again so that the changed margin is applied.
                setLayoutParams(layoutParams)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun postUnBindView(cell: BaseCell<*>) {

    }
}
