/*
 * Lists assignment drafts for import as a single-choice RecyclerView. Each row shows a tag image
 * (one for type 3, another for every other type) before the title, the title with an optional
 * keyword highlight, and a radio image. The selection lives in selectItemId: a row click toggles
 * it, the setter reports it through selectorChange, and notifyDataSetChanged rebinds every row.
 * The two tag spans are built once and reused by later binds, and searchKeyword is only read at
 * bind time.
 */
package com.quavivik.ralnotor.group.space.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.group.space.R
import com.quavivik.ralnotor.group.space.remote.model.vo.AssignmentDraftSearchV0
import com.quavivik.ralnotor.group.space.view.TextViewSpanEllipsize
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.quavivik.ralnotor.widget.recyclerview.adapter.BaseRecyclerViewAdapter
import com.quavivik.ralnotor.widget.span.CenterAlignImageSpan

/**
 * 作业题库 导入
 */
class AssignmentLibraryImportAdapter(
    var data: List<AssignmentDraftSearchV0>,
    var selectorChange: (selectId: Long?) -> Unit
) : BaseRecyclerViewAdapter<AssignmentDraftSearchV0>(data) {

    /**
     * 搜索关键词
     */
    var searchKeyword: String? = null

    /**
     * 选中ID
     */
    var selectItemId: Long? = null
        set(value) {
            // Every assignment, null included, is forwarded to selectorChange, so the caller hears
            // about both selecting and clearing.
            field = value
            selectorChange?.invoke(field)
        }

    /**
     * Cached tag spans, built lazily from the context of the first row that needs them; spanPager
     * serves type 3 items and spanCustom all others.
     */
    var spanPager: SpannableString? = null
    var spanCustom: SpannableString? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.cc_group_space_view_assignment_library_import_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myHolder = holder as ViewHolder
        val item = data[position];
        myHolder.apply {
            // Type 3 gets the 28x15 dp pager tag, and any other type gets the wider 37x15 dp
            // custom tag.
            var span = if (item.type == 3) { //翻页作业
                if (spanPager == null) {
                    spanPager = getImageSpan(
                        R.drawable.cc_group_space_assignment_tag_pager,
                        holder.itemView.context, 28f, 15f
                    )
                }
                spanPager!!
            } else {//自定义作业
                if (spanCustom == null) {
                    spanCustom = getImageSpan(
                        R.drawable.cc_group_space_assignment_tag_custom,
                        holder.itemView.context, 37f, 15f
                    )
                }
                spanCustom!!
            }
            titleTextView.maxLines = 2
            // Copying the cached span into a new builder keeps the appended space and title out of
            // the shared SpannableString.
            val styleSpan: SpannableStringBuilder = SpannableStringBuilder(span)
            styleSpan.append(" ")
            // A null keyword appends the plain title, a non-empty keyword highlights a match, and
            // an empty keyword also falls through to the plain title.
            if (searchKeyword == null) {
                styleSpan.append(item.title)
                titleTextView.text = styleSpan
            } else if (searchKeyword!!.isNotEmpty()) { //没有关键词 就不变色
                val ss = SpannableString(item.title)
                try {
                    // Case-insensitive search for the first match only: keyword "ab" in "xAbyab"
                    // gives index 1 and colors characters 1 to 3. With no match the index is -1,
                    // setSpan throws, and the catch leaves the title uncolored.
                    val indexOf = item.title.indexOf(searchKeyword ?: "", 0, true)
                    ss.setSpan(
                        ForegroundColorSpan(
                            itemView.context.resources.getColor(R.color.cc_group_space_import_item_highlight_color)
                        ),
                        indexOf,
                        indexOf + (searchKeyword?.length ?: 0),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                } catch (e: Exception) {
                }
                styleSpan.append(ss)
                titleTextView.text = styleSpan
            }
            else {
                styleSpan.append(item.title)
                titleTextView.text = styleSpan
            }
            var resId = if (selectItemId != null && selectItemId == item.id)
                R.drawable.cc_comment_radio_bg_select
            else R.drawable.cc_comment_radio_bg_normal
            checkBoxImageView.setImageDrawable(
                holder.itemView.context.resources.getDrawable(resId)
            )
            itemView.setOnClickListener {
                // Clicking the selected row clears the selection, and clicking any other row makes
                // it the selection.
                if (selectItemId == null || selectItemId != item.id) {
                    selectItemId = item.id
                } else selectItemId = null
                // A full refresh lets the previously selected row redraw its radio as unselected.
                notifyDataSetChanged()
            }
        }
    }

    /**
     * 图标
     */
    private fun getImageSpan(resId: Int, context: Context, w: Float, h: Float): SpannableString {
        val imgWidth = DensityUtil.dip2px(context, w)
        val imgHeight = DensityUtil.dip2px(context, h)
        // The single placeholder character is covered by the image span over range 0 to 1, so the
        // tag takes one character position in the title.
        val spaceSpannableString = SpannableString(".")
        val drawable = context.resources.getDrawable(resId)
        drawable.setBounds(0, 0, imgWidth, imgHeight)
        val centerAlignImageSpan = CenterAlignImageSpan(drawable)
        spaceSpannableString.setSpan(
            centerAlignImageSpan, 0, 1,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spaceSpannableString
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBoxImageView: ImageView = view.findViewById(R.id.checkbox_image_view)
        val titleTextView: TextViewSpanEllipsize = view.findViewById<TextViewSpanEllipsize>(R.id.title)
    }
}
