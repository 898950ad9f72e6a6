/*
 * A Tangram cell view for a right-side project banner card, filled from the cell's "title",
 * "subTitle" and "picUrl" params. The background and the margins go on the inner root view, not on
 * this outer layout. Binding registers the whole view for clicks, then sets margins by cell
 * position: position 1 gets 4dp left and bottom with top 0, and position 2 gets 4dp left and top
 * with bottom 0. Any other position keeps the margins it already has.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.common.extension.displayGridRoundIcon
import com.quavivik.imagerequest.utils.ScreenUtils
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

class BannerProjectItemRight @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {

    private var mRightRoot: RelativeLayout? = null

    private var mImageView: ImageView? = null

    private var mTitleTextView: TextView? = null

    private var mSubtitleTextView: TextView? = null

    init {
        inflate(context, R.layout.discover_item_banner_project_right, this)
        // This is the inner root that carries the background and the position-dependent margins
        // below.
        mRightRoot = findViewById<View>(R.id.item_right_root) as RelativeLayout
        mRightRoot?.setBackgroundResource(R.drawable.discover_banner_project_bg)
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
            // The image is loaded with displayGridRoundIcon and the additional 8f argument.
            mImageView?.displayGridRoundIcon(picUrl, 8f)
            cell.setOnClickListener(this, cell.type)

            // For pos 1, this traces to left 4dp, top 0 and bottom 4dp.
            if (cell.pos == 1) {
                // The unqualified LayoutParams here is RelativeLayout.LayoutParams, which the
                // class inherits from its superclass.
                val layoutParams = mRightRoot?.layoutParams as? LayoutParams
                layoutParams?.leftMargin = ScreenUtils.dp2px(context, 4f)
                layoutParams?.topMargin = 0
                layoutParams?.bottomMargin = ScreenUtils.dp2px(context, 4f)
                mRightRoot?.setLayoutParams(layoutParams)
            } else if (cell.pos == 2) {
                val layoutParams = mRightRoot?.layoutParams as? LayoutParams
                layoutParams?.leftMargin = ScreenUtils.dp2px(context, 4f)
                layoutParams?.topMargin = ScreenUtils.dp2px(context, 4f)
                layoutParams?.bottomMargin = 0
                mRightRoot?.setLayoutParams(layoutParams)
            }

        } catch (e: Exception) {
            // Failures while binding are printed, not rethrown, so the views keep whatever was set
            // before the failure.
            e.printStackTrace()
        }
    }

    override fun postUnBindView(cell: BaseCell<*>) {

    }
}
