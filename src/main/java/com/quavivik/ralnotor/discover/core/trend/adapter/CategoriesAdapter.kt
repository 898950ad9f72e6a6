/*
 * Shows a list of category rows in a RecyclerView, with the first row in a header layout and each
 * later row in one of two layouts chosen by how many subcategories it holds. onCreateViewHolder
 * inflates a layout for each view type, and onBindViewHolder fills in the title and icon, hands
 * the subcategory list to the row's category view and wires up two click paths. A click on the row
 * itself reaches onClickListener through the position stored in the view tag. A click on a
 * subcategory comes back through onItemClick with a CategoryEntity tag. Both paths navigate
 * through onClick and then report the click to BICenter.
 */
package com.quavivik.ralnotor.discover.core.trend.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.model.CategoryData
import com.quavivik.ralnotor.discover.core.ancient.service.SchemeHelper
import com.quavivik.ralnotor.discover.core.common.extension.displayGridIcon
import com.quavivik.ralnotor.discover.widget.category.CategoryContentView
import com.quavivik.ralnotor.discover.widget.category.CategoryHeaderView
import com.quavivik.ralnotor.discover.widget.category.CategorySingleView
import com.quavivik.ralnotor.discover.widget.category.CategoryView

/**
 * 类目列表的adapter实现，用于展示类目列表的内容，首项使用头部样式，其余按子类目数量区分展示样式
 */

internal class CategoriesAdapter(private val list: List<CategoryData.Categories>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CategoryView.OnItemClickListener {

    /**
     * Handles taps on a whole row by reading the row position back from the tag that
     * onBindViewHolder set, so a view without an Int tag is only logged and ignored.
     */
    private var onClickListener: View.OnClickListener = View.OnClickListener { view ->
        if (view != null && view.tag is Int) {
            val position = view.tag as Int
            val categories = list[position]
            val title = categories.title
            // 1 表示点击的是首项（头部）
            val isFeature = if (position == 0) 1 else 0
            // This value is only for reporting: it is the scheme URL unless that is empty, and
            // then the plain URL, so an empty scheme with a url of "u" reports "u".
            val schemeUrl = if (TextUtils.isEmpty(categories.schemeUrl)) categories.url else categories.schemeUrl
            onClick(view, categories.schemeUrl, categories.url)
            // A row click has no subcategory, so an empty string fills the subcategory title
            // argument.
            BICenter.onClickCategoryItem(view.context, title, "", isFeature, schemeUrl)
        } else {
            LogUtils.d(TAG, "abandon parent click event...")
        }
    }

    /**
     * Both row and subcategory clicks navigate through here. When both scheme and url are empty
     * the click is dropped with a log, and otherwise both are passed unchanged to
     * SchemeHelper.firCellItemClick.
     */
    private fun onClick(view: View, scheme: String, url: String) {
        if (TextUtils.isEmpty(scheme) && TextUtils.isEmpty(url)) {
            LogUtils.d(TAG, "abandon click event...")
            return
        }
        SchemeHelper.firCellItemClick(scheme, url, view.context)
    }

    /**
     * The row's category view calls this when a subcategory is tapped, and position is the row
     * index that was given to setItemData. Only a view tagged with a CategoryEntity is handled,
     * and anything else does nothing.
     */
    override fun onItemClick(view: View?, position: Int) {
        if (view == null) return
        if (view.tag is CategoryData.Categories.CategoryEntity) {
            val entity = view.tag as CategoryData.Categories.CategoryEntity
            // Navigation runs before the bounds check, so an out-of-range position still navigates
            // but skips the BI report.
            onClick(view, entity.schemaUrl, entity.url)
            if (position >= 0 && position < list.size) {
                val title = list[position].title
                val title1 = entity.title
                // isFeature is 1 only for subcategories of the header row at position 0.
                val isFeature = if (position == 0) 1 else 0
                val schemeUrl = if (TextUtils.isEmpty(entity.schemaUrl)) entity.url else entity.schemaUrl
                BICenter.onClickCategoryItem(view.context, title, title1, isFeature, schemeUrl)
            }
        }
    }

    /**
     * viewType comes from getItemViewType, and any value other than HEADER or CONTENT, including
     * SINGLE, gets the single-content layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == HEADER) {
            val view = inflater.inflate(R.layout.discover_category_item_header, parent, false)
            HeaderHolder(view)
        } else if (viewType == CONTENT) {
            val view = inflater.inflate(R.layout.discover_category_item_content, parent, false)
            ContentHolder(view)
        } else {
            val view = inflater.inflate(R.layout.discover_category_item_single_content, parent, false)
            SingleContentHolder(view)
        }
    }

    /**
     * Each branch does the same steps on its own holder type, because the three layouts share the
     * same view ids and differ only in the class of the container view.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderHolder) {
            val header = holder
            header.textParent.text = list[position].title
            header.imageParent.displayGridIcon(list[position].icon)

            header.categoryHeaderView.setItemData(list[position].categories, position)
            header.categoryHeaderView.setOnItemClickListener(this)

            // Storing the position in the tag lets onClickListener find the row's data without
            // keeping a reference to the holder.
            header.relativeParent.tag = position
            header.relativeParent.setOnClickListener(onClickListener)
        } else if (holder is SingleContentHolder) {
            val single = holder
            single.textParent.text = list[position].title
            single.imageParent.displayGridIcon(list[position].icon)

            single.categorySingleView.setItemData(list[position].categories, position)
            single.categorySingleView.setOnItemClickListener(this)

            single.relativeParent.tag = position
            single.relativeParent.setOnClickListener(onClickListener)
        } else {
            // This cast relies on onCreateViewHolder creating only three holder types, so a holder
            // that is neither header nor single must be a ContentHolder.
            val content = holder as ContentHolder
            content.textParent.text = list[position].title
            content.imageParent.displayGridIcon(list[position].icon)

            content.categoryContentView.setItemData(list[position].categories, position)
            content.categoryContentView.setOnItemClickListener(this)

            content.relativeParent.tag = position
            content.relativeParent.setOnClickListener(onClickListener)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Position 0 is always the header, whatever its subcategory count. A later row with fewer than
     * 4 subcategories is SINGLE, so 3 gives SINGLE and 4 or more gives CONTENT.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            HEADER
        } else {
            if (list[position].categories.size < 4) SINGLE else CONTENT
        }
    }

    /**
     * This holder is for the position-0 row, and the cast requires the header layout to hold a
     * CategoryHeaderView under category_container.
     */
    private inner class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var relativeParent: RelativeLayout
        internal var textParent: TextView
        internal var imageParent: ImageView
        internal var categoryHeaderView: CategoryHeaderView

        init {
            relativeParent = itemView.findViewById<View>(R.id.category_relative) as RelativeLayout
            textParent = itemView.findViewById<View>(R.id.category_text) as TextView
            imageParent = itemView.findViewById<View>(R.id.category_image) as ImageView
            categoryHeaderView = itemView.findViewById<View>(R.id.category_container) as CategoryHeaderView
        }
    }

    /**
     * This holder is for later rows with 4 or more subcategories, and it uses the same ids as the
     * header holder with a CategoryContentView as its container.
     */
    private inner class ContentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var relativeParent: RelativeLayout
        internal var textParent: TextView
        internal var imageParent: ImageView
        internal var categoryContentView: CategoryContentView

        init {
            relativeParent = itemView.findViewById<View>(R.id.category_relative) as RelativeLayout
            textParent = itemView.findViewById<View>(R.id.category_text) as TextView
            imageParent = itemView.findViewById<View>(R.id.category_image) as ImageView

            categoryContentView = itemView.findViewById<View>(R.id.category_container) as CategoryContentView
        }
    }

    /**
     * This holder is for later rows with fewer than 4 subcategories, and it uses a
     * CategorySingleView as its container.
     */
    private inner class SingleContentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var relativeParent: RelativeLayout
        internal var textParent: TextView
        internal var imageParent: ImageView
        internal var categorySingleView: CategorySingleView

        init {
            relativeParent = itemView.findViewById<View>(R.id.category_relative) as RelativeLayout
            textParent = itemView.findViewById<View>(R.id.category_text) as TextView
            imageParent = itemView.findViewById<View>(R.id.category_image) as ImageView

            categorySingleView = itemView.findViewById<View>(R.id.category_container) as CategorySingleView
        }
    }

    companion object {
        private const val TAG = "CategoriesAdapter"

        /**
         * These view type codes are returned by getItemViewType and matched in onCreateViewHolder,
         * and this class only needs them to be distinct.
         */
        private const val HEADER = 0
        private const val CONTENT = 1
        private const val SINGLE = 2
    }
}
