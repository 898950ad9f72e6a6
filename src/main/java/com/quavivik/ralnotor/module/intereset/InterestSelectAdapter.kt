/*
 * Shows interest categories, each row with a name, an icon and a flow layout of tag chips built
 * from the category's children. Tapping a chip flips isSelected on the tag object itself and on
 * the chip, then hands the tag to selectCallback. Because the state lives in the data list, a
 * rebound row shows it again.
 */
package com.quavivik.ralnotor.module.intereset

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.imageloader.displayImage
import com.quavivik.ralnotor.module.intereset.remote.vo.CategoryVo
import com.quavivik.ralnotor.module.intereset.remote.vo.InterestTagVo
import com.quavivik.ralnotor.widget.recyclerview.adapter.HFRecyclerViewAdapter
import com.quavivik.common.util.ArrayUtils
import org.apmem.tools.layouts.FlowLayout

class InterestSelectAdapter(dataList: MutableList<CategoryVo>) : HFRecyclerViewAdapter<CategoryVo>(
    dataList
) {
    /**
     * If this is null, taps still toggle the selection but no one is notified.
     */
    var selectCallback: ((InterestTagVo) -> Unit)? = null
    override fun generateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent!!.context).inflate(R.layout.item_interest_category, parent, false)
        return CategorySelectViewHolder(view)
    }

    override fun bindView(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        val holder = viewHolder as CategorySelectViewHolder
        val categoryVo = mDataList[position]
        holder.mParentName.text = categoryVo.categoryName
        holder.mParentIcon.displayImage(categoryVo.categoryImgUrl)
        // Holders are reused, so chips from the previously bound category must be removed before
        // the new ones are added.
        holder.mCategoryLayout.removeAllViews()
        holder.mCategoryLayout.setGravity(Gravity.START)
        // A category without children keeps an empty chip area.
        if (!ArrayUtils.isEmpty(categoryVo.children)) {
            categoryVo.children!!.forEach {
                holder.mCategoryLayout.addView(
                    generateTextView(
                        holder.itemView.context,
                        it
                    )
                )
            }
        }
    }

    private fun generateTextView(context: Context, categoryVo: InterestTagVo): View {
        // With a null root the layout params from the XML root are not applied, so the chip takes
        // whatever params the flow layout gives on addView.
        val tagView = LayoutInflater.from(context).inflate(R.layout.item_interest_tag, null)
        val textView = tagView.findViewById<TextView>(R.id.interest_tag_text)
        textView.text = categoryVo.categoryName
        textView.isSelected = categoryVo.isSelected
        // The data is flipped before the view and the callback. A tag at false becomes true, the
        // chip shows selected, and the callback receives the tag with true.
        textView.setOnClickListener {
            categoryVo.isSelected = !categoryVo.isSelected
            textView.isSelected = categoryVo.isSelected
            selectCallback?.invoke(categoryVo)
        }
        return tagView
    }

    /**
     * Every row uses the same constant view type.
     */
    override fun getViewType(position: Int): Int = 1

    inner class CategorySelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mParentIcon: ImageView = itemView.findViewById(R.id.category_image)
        val mParentName: TextView = itemView.findViewById(R.id.category_name)
        val mCategoryLayout: FlowLayout = itemView.findViewById(R.id.category_container)
    }
}
