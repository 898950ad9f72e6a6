/*
 * Shows a course browse history as one list that mixes time headings and course rows, on top of
 * HFRecyclerViewAdapter. getViewType picks the row kind from each wrapper item, generateViewHolder
 * inflates the matching layout, and bindView fills it. Course rows are recycled, so bindView first
 * calls reset to put every view back in its hidden, empty state. It then shows only what the
 * record needs: the cover, the live tag with its animation, and either a free label or a price,
 * with an optional struck-through browse price and cut tip.
 */
package com.quavivik.ralnotor.content.ui.record.adapter

import android.graphics.drawable.AnimationDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.content.R
import com.quavivik.ralnotor.content.ui.record.remote.vo.CourseBrowseRecordVo
import com.quavivik.ralnotor.content.ui.record.remote.vo.CourseRecordWrapperVo
import com.quavivik.ralnotor.core.uitls.NumberUtils
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils
import com.quavivik.ralnotor.widget.recyclerview.BaseViewHolder
import com.quavivik.hsrating.recyclerview.adapter.HFRecyclerViewAdapter

/**
 * 课程浏览记录列表适配器
 */
class CourseStudyRecordAdapter(dataList: List<CourseRecordWrapperVo>) :
        HFRecyclerViewAdapter<CourseRecordWrapperVo>(dataList) {

    /**
     * View type codes returned by getViewType and matched in generateViewHolder; the two values
     * must stay distinct.
     */
    private var TYPE_TIME_CATE = 0
    private val TYPE_STUDY_RECORD = 1

    /**
     * Chooses the binding by holder class rather than by view type. A course row whose
     * mStudyRecordVo is null stays in the state reset left it in.
     */
    override fun bindView(holder: RecyclerView.ViewHolder?, position: Int) {
        val vo = mDataList[position]
        var context = holder?.itemView?.context
        if (holder is TimeCateViewHolder) {
            holder.mTimeCate.setText(vo.mTimeLine)
        } else if (holder is StudyRecordViewHolder) {
            val recordVo: CourseBrowseRecordVo? = vo.mStudyRecordVo
            // Clears what an earlier record left behind, because the branches below only set the
            // views that apply; for example, mCutLayout is made visible only for a paid course
            // with a positive cut price.
            holder.reset()
            if (recordVo != null) {
                holder.mContentName.text = recordVo.getGroupName()
                // Prefers the banner image and falls back to the avatar when the banner is null or
                // empty.
                val cover = if (!TextUtils.isEmpty(recordVo.getBannerImage())) {
                    recordVo.getBannerImage()
                } else {
                    recordVo.getAvatar()
                }
                // Uses a 6dp corner radius converted to pixels, and the same placeholder while
                // loading and on failure.
                holder.mContentCover.displayRoundImage(
                        cover,
                        ScreenUtils.dp2px(context, 6f),
                        R.drawable.cc_content_program_placeholder,
                        R.drawable.cc_content_program_placeholder
                )
                // 直播标签及动画
                if (recordVo.isLive()) {
                    holder.mContentTagLayout.visibility = View.VISIBLE
                    // The safe call skips the animation when the tag image has no
                    // AnimationDrawable; reset stops a running animation when the holder is
                    // reused.
                    holder.mContentTagAnimationDrawable?.start()
                } else {
                    holder.mContentTagLayout.visibility = View.GONE
                }

                if (recordVo.isCharge_2()) {
                    // 付费
                    if (recordVo.getCutPrice() > 0) {
                        holder.mContentSubDesc.visibility = View.VISIBLE
                        holder.mCutLayout.visibility = View.VISIBLE
                        holder.mContentFree.text = "\uffe5"
                        holder.mContentDesc.visibility = View.VISIBLE
                        holder.mContentDesc.text = formatPrice(recordVo.getCurrentPrice())

                        // Puts the formatted browse price into the currency string resource; the
                        // strikethrough below covers the whole resulting text, from 0 to its
                        // length.
                        val priceDesc = context?.resources?.getString(R.string.cc_content_recommend_currency, formatPrice(recordVo.getBrowsePrice()))
                        val spanBtn = SpannableString(priceDesc)
                        spanBtn.setSpan(StrikethroughSpan(), 0, spanBtn.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        holder.mContentSubDesc.text = spanBtn
                        holder.mCutTip.text = context?.resources?.getString(R.string.cc_content_study_record_course_cut_tip, formatPrice(recordVo.getCutPrice()))
                    } else {
                        holder.mContentFree.text = "\uffe5"
                        holder.mContentDesc.visibility = View.VISIBLE
                        holder.mContentDesc.text = formatPrice(recordVo.getCurrentPrice())
                    }
                } else {
                    // 免费
                    holder.mContentFree.text = context?.resources?.getString(R.string.cc_content_free)
                }
            }
        }
    }

    /**
     * Converts the float to its string form, for example 9.9f to "9.9", and leaves the final
     * formatting to NumberUtils.formatPriceThree.
     */
    private fun formatPrice(price: Float): String {
        return NumberUtils.formatPriceThree(price.toString())
    }

    override fun getViewType(position: Int): Int {
        // An item whose mTimeLine is null or "" becomes a course row; any other text makes it a
        // time heading.
        return if (!TextUtils.isEmpty(mDataList[position].mTimeLine)) TYPE_TIME_CATE else TYPE_STUDY_RECORD
    }

    /**
     * Each view type gets its own layout, inflated without attaching it to parent so that the
     * RecyclerView can add it itself.
     */
    override fun generateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        val inflater = LayoutInflater.from(parent?.context)
        var holder: RecyclerView.ViewHolder? = null
        if (viewType == TYPE_TIME_CATE) {
            val view = inflater.inflate(R.layout.cc_content_item_study_record_cate, parent, false)
            holder = TimeCateViewHolder(view)
        } else if (viewType == TYPE_STUDY_RECORD) {
            val view = inflater.inflate(R.layout.cc_content_item_course_study_record, parent, false)
            holder = StudyRecordViewHolder(view)
        }
        return holder
    }

    /**
     * Heading row with one text view, which reset clears.
     */
    private class TimeCateViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val mTimeCate: TextView = itemView.findViewById<TextView>(R.id.time_cate)

        override fun reset() {
            mTimeCate.text = ""
        }
    }

    private class StudyRecordViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val mContentCover: ImageView = itemView.findViewById<ImageView>(R.id.content_cover)
        val mContentTagLayout: View = itemView.findViewById<View>(R.id.content_tag_layout)
        val mContentTag: ImageView = itemView.findViewById<ImageView>(R.id.content_tag)
        /**
         * Assigned in init from the tag image's drawable. It is null when that drawable is not an
         * AnimationDrawable.
         */
        val mContentTagAnimationDrawable: AnimationDrawable?
        val mContentName: TextView = itemView.findViewById(R.id.content_name)
        val mContentFree: TextView = itemView.findViewById(R.id.content_free)
        val mContentDesc: TextView = itemView.findViewById(R.id.content_desc)
        val mContentSubDesc: TextView = itemView.findViewById<TextView>(R.id.content_sub_desc)
        val mCutLayout: View = itemView.findViewById<View>(R.id.cut_layout)
        val mCutTip: TextView = itemView.findViewById<TextView>(R.id.cut_tip)

        init {
            mContentTagAnimationDrawable = mContentTag.drawable as? AnimationDrawable
        }

        /**
         * Restores the base state that bindView builds on: placeholder cover, hidden live tag with
         * its animation stopped, visible empty name, empty price texts, hidden price views and
         * hidden cut layout.
         */
        override fun reset() {
            mContentCover.setImageResource(R.drawable.cc_content_program_placeholder)
            mContentTagLayout.visibility = View.GONE
            // 暂停直播标签动画
            if (mContentTagAnimationDrawable != null && mContentTagAnimationDrawable.isRunning) {
                mContentTagAnimationDrawable.stop()
            }
            mContentName.visibility = View.VISIBLE
            mContentName.text = ""
            mContentFree.text = ""
            mContentDesc.visibility = View.GONE
            mContentDesc.text = ""
            mContentSubDesc.visibility = View.GONE
            mContentSubDesc.text = ""
            mCutLayout.visibility = View.GONE
            mCutTip.text = ""
        }
    }
}
