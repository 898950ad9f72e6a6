/*
 * A Tangram cell view that stacks two icon-and-title entries vertically, filled from the cell's
 * "items" JSON array, with index 0 in the top slot and index 1 in the bottom slot. The constructor
 * inflates the layout, caches the child views and sizes both icons once by window width class.
 * postBindView fills the slots, tags each slot container with its JSON object under the
 * container's own id, and registers click listeners on both containers. postUnBindView removes
 * those listeners again.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.quavivik.ralnotor.common.tablet.LargeWindowUtils
import com.quavivik.ralnotor.common.tablet.WindowBreakPointType
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.common.extension.displayGridIcon
import com.quavivik.common.util.DisplayUtils
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

class BannerIconVerticalTwoItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {

    private var mTopImageView: ImageView? = null

    private var mTopRecommendImageView: ImageView? = null

    private var mTopTextView: TextView? = null

    private var mBottomImageView: ImageView? = null

    private var mBottomRecommendImageView: ImageView? = null

    private var mBottomTextView: TextView? = null

    /**
     * Container of the top slot: it is the click target, and it carries the top item's JSON as a
     * tag.
     */
    private var mTopView: View? = null

    private var mBottomView: View? = null

    init {
        inflate(context, R.layout.discover_item_banner_vertical_two, this)
        orientation = VERTICAL

        // These casts are non-null, so a missing id in the inflated layout throws while the view
        // is being constructed.
        mTopImageView = findViewById<View>(R.id.top_grid_item_image) as ImageView
        mTopRecommendImageView = findViewById<View>(R.id.top_grid_item_recommend) as ImageView
        mTopTextView = findViewById<View>(R.id.top_grid_item_text) as TextView
        mBottomImageView = findViewById<View>(R.id.bottom_grid_item_image) as ImageView
        mBottomRecommendImageView = findViewById<View>(R.id.bottom_grid_item_recommend) as ImageView
        mBottomTextView = findViewById<View>(R.id.bottom_grid_item_text) as TextView

        mTopView = findViewById<View>(R.id.top_grid_item) as View
        mBottomView = findViewById<View>(R.id.bottom_grid_item) as View

        // 根据当前设备 布局
        val windowSize = LargeWindowUtils.getWindowRealSize(context)
        // The breakpoint is chosen from the window width in dp, and only MEDIUM and EXPANDED count
        // as a tablet window below.
        val windowType = WindowBreakPointType.getWindowBreakPointType(windowSize.screenWidthDp)
        val isTabletWindow = windowType == WindowBreakPointType.WINDOW_MEDIUM ||
                windowType == WindowBreakPointType.WINDOW_EXPANDED

        // Item 的图片大小
        val topIconParams = mTopImageView?.layoutParams as? RelativeLayout.LayoutParams
        // The safe cast yields null when the icon's parent does not supply RelativeLayout params,
        // and then the sizing below is skipped without any error.
        val bottomIconParams = mBottomImageView?.layoutParams as? RelativeLayout.LayoutParams
        // The params are changed in place during construction, before the view is attached, so the
        // first layout pass already uses them: 48dp square icons on tablet windows and 36dp
        // otherwise.
        if (isTabletWindow) {
            topIconParams?.width = DisplayUtils.dp2px(48f)
            topIconParams?.height = DisplayUtils.dp2px(48f)
            bottomIconParams?.width = DisplayUtils.dp2px(48f)
            bottomIconParams?.height = DisplayUtils.dp2px(48f)
        } else {
            topIconParams?.width = DisplayUtils.dp2px(36f)
            topIconParams?.height = DisplayUtils.dp2px(36f)
            bottomIconParams?.width = DisplayUtils.dp2px(36f)
            bottomIconParams?.height = DisplayUtils.dp2px(36f)
        }
    }

    override fun postBindView(cell: BaseCell<*>) {
        try {
            val items = cell.optJsonArrayParam("items")

            // The tag is set even when there is no item at index 0, which stores null and replaces
            // any tag left from an earlier binding.
            mTopView?.setTag(R.id.top_grid_item, items?.optJSONObject(0))
            // top item
            val topItem = items?.optJSONObject(0)
            if (topItem != null) {
                mTopImageView?.let {
                    val picUrl = topItem.optString("picUrl")
                    it.displayGridIcon(picUrl)
                }
                // INVISIBLE rather than GONE keeps the badge's space, so the title does not shift
                // between recommended and plain items.
                mTopRecommendImageView?.visibility = if (topItem.optBoolean("isRecommend")) View.VISIBLE else View.INVISIBLE
                mTopTextView?.text = topItem.optString("title")
            }

            // The bottom slot is hidden first, so a recycled view that last showed two items hides
            // its bottom slot when the new array has only one.
            mBottomImageView?.visibility = View.INVISIBLE
            mBottomTextView?.visibility = View.INVISIBLE
            mBottomRecommendImageView?.visibility = View.INVISIBLE

            mBottomView?.setTag(R.id.bottom_grid_item, items?.optJSONObject(1))
            // bottom item
            val bottomItem = items?.optJSONObject(1)
            // For example, with items = [a], optJSONObject(1) returns null, and the bottom image,
            // title and badge stay INVISIBLE.
            if (bottomItem != null) {
                mBottomImageView?.visibility = View.VISIBLE
                mBottomTextView?.visibility = View.VISIBLE
                mBottomImageView?.let {
                    val picUrl = bottomItem.optString("picUrl")
                    it.displayGridIcon(picUrl)
                }
                mBottomRecommendImageView?.visibility = if (bottomItem.optBoolean("isRecommend")) View.VISIBLE else View.INVISIBLE
                mBottomTextView?.text = bottomItem.optString("title")
            }

            // Both containers get a listener, including a bottom slot that was left hidden.
            cell.setOnClickListener(mTopView, cell.type);
            cell.setOnClickListener(mBottomView, cell.type);
        } catch (e: Exception) {
            // Any exception is printed, and binding stops at that point, so views already set keep
            // their new values.
            e.printStackTrace()
        }
    }

    /**
     * postUnBindView swallows its exceptions silently, unlike postBindView, which prints them.
     */
    override fun postUnBindView(cell: BaseCell<*>) {
        try {
            cell.clearClickListener(mTopView, cell.type)
            cell.clearClickListener(mBottomView, cell.type)
        } catch (e: Exception) {

        }
    }

    override fun cellInited(cell: BaseCell<*>) {

    }
}
