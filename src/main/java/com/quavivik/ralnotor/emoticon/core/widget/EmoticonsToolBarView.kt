package com.quavivik.ralnotor.emoticon.core.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.quavivik.ralnotor.emoticon.core.R
import com.quavivik.ralnotor.emoticon.core.data.page.PageEntity
import com.quavivik.ralnotor.emoticon.core.data.page.PageSetEntity
import com.quavivik.ralnotor.emoticon.core.utils.DisplayUtils
import com.quavivik.ralnotor.emoticon.core.utils.imageloader.EmoticonImageLoader

/**
 * The emoticon panel's tab bar: one icon for each page set (group), the shown set's marked. A tap
 * on an icon asks for its set.
 */
class EmoticonsToolBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    interface OnToolBarItemClickListener {
        fun onToolBarItemClick(pageSetEntity: PageSetEntity<out PageEntity<*>>?)
    }

    private val mItems = LinearLayout(context)
    private var mListener: OnToolBarItemClickListener? = null
    private var mSelectedUuid: String? = null
    private var mDarkMode = false
    private val mItemWidth = DisplayUtils.dp2px(context, 52f)
    private val mItemPadding = DisplayUtils.dp2px(context, 10f)

    init {
        isHorizontalScrollBarEnabled = false
        mItems.orientation = LinearLayout.HORIZONTAL
        addView(mItems, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun setOnToolBarItemClickListener(listener: OnToolBarItemClickListener) {
        mListener = listener
    }

    fun addToolItemView(pageSetEntity: PageSetEntity<*>) {
        val item = ImageView(context)
        item.tag = pageSetEntity
        item.scaleType = ImageView.ScaleType.FIT_CENTER
        item.setPadding(mItemPadding, mItemPadding, mItemPadding, mItemPadding)
        EmoticonImageLoader.displayImage(pageSetEntity.iconUri, item)
        item.setOnClickListener {
            setToolBtnSelect(pageSetEntity.uuid)
            mListener?.onToolBarItemClick(pageSetEntity)
        }
        mItems.addView(item, LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.MATCH_PARENT))
        updateItems()
    }

    /** Marks the icon of the set [uuid] and scrolls it into sight. */
    fun setToolBtnSelect(uuid: String?) {
        mSelectedUuid = uuid
        updateItems()
        for (i in 0 until mItems.childCount) {
            val item = mItems.getChildAt(i)
            if ((item.tag as? PageSetEntity<*>)?.uuid == uuid) {
                post { smoothScrollTo(maxOf(0, item.left - (width - item.width) / 2), 0) }
            }
        }
    }

    fun setLightDarkMode(darkMode: Boolean) {
        mDarkMode = darkMode
        updateItems()
    }

    private fun updateItems() {
        for (i in 0 until mItems.childCount) {
            val item = mItems.getChildAt(i)
            val selected = (item.tag as? PageSetEntity<*>)?.uuid == mSelectedUuid
            val color = if (selected) {
                if (mDarkMode) R.color.cc_emoticon_toolbar_btn_select_dark else R.color.cc_emoticon_toolbar_btn_select
            } else {
                if (mDarkMode) R.color.cc_emoticon_toolbar_btn_normal_dark else R.color.cc_emoticon_toolbar_btn_normal
            }
            item.setBackgroundColor(ContextCompat.getColor(context, color))
        }
    }
}
