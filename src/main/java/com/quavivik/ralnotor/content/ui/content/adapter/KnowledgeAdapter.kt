/*
 * Shows a list of ProgramKnowledgeVo entries as rows that each contain both a portrait and a
 * landscape layout, and only the layout matching the current orientation flag is made visible.
 * setIsLand flips that flag and rebinds every row. onBindViewHolder styles each row as clicked or
 * normal and turns the entry's position in seconds into a clock string. A tap on the visible root
 * reports the bound adapter position to the listener set through setOnKnowledgeClickListener.
 * mKnowledgeList is public and mutable, and nothing here notifies the adapter when callers change
 * it.
 */
package com.quavivik.ralnotor.content.ui.content.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.content.R
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramKnowledgeVo
import com.quavivik.ralnotor.imageloader.displayImage
import com.quavivik.ralnotor.uikit.utils.DensityUtil

import java.util.ArrayList

/**
 * @description: 知识点Adapter
 */
class KnowledgeAdapter constructor(var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mInflater = LayoutInflater.from(context)

    /**
     * Read on every bind to pick which half of the item layout to show; false, the default, means
     * portrait.
     */
    private var mIsLand: Boolean = false

    private var mKnowledgeListener: ((position: Int) -> Unit)? = null

    var mKnowledgeList: MutableList<ProgramKnowledgeVo> = ArrayList()

    fun setIsLand(isLand: Boolean) {
        // Rebinds only on a real change, so repeated calls with the same value don't refresh the
        // whole list.
        if (mIsLand != isLand) {
            mIsLand = isLand
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.cc_content_knowledge_item, parent, false)
        return KnowledgeViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The entry is fetched before the holder type check, so position must be a valid index
        // into mKnowledgeList.
        val vo = mKnowledgeList[position]
        if (holder is KnowledgeViewHolder) {
            // Both orientations live in one inflated item, so switching just swaps visibility and
            // the same holder serves either layout without re-inflating.
            if (mIsLand) {
                holder.mRootLand?.visibility = View.VISIBLE
                holder.mRootPortrait?.visibility = View.GONE

                // Clicked entries get a 9dp tag loaded through displayImage and the highlight
                // colour on all three texts. Normal entries get a 5dp dot through
                // setImageResource, with content in white. Both branches set size, image and
                // colours, so a recycled holder never keeps the previous row's styling.
                if (vo.clicked) {
                    (holder.mTagLand?.layoutParams as LinearLayout.LayoutParams).apply {
                        width = DensityUtil.dip2px(context, 9f)
                        height = DensityUtil.dip2px(context, 9f)
                    }.also {
                        holder.mTagLand?.layoutParams = it
                    }
                    holder.mTagLand?.displayImage(R.drawable.cc_content_knowledge_click)

                    holder.mTimeLand?.setTextColor(context.resources.getColor(R.color.cc_content_knowledge_click))
                    holder.mLabelLand?.setTextColor(context.resources.getColor(R.color.cc_content_knowledge_click))
                    holder.mContentLand?.setTextColor(context.resources.getColor(R.color.cc_content_knowledge_click))
                } else {
                    (holder.mTagLand?.layoutParams as LinearLayout.LayoutParams).apply {
                        width = DensityUtil.dip2px(context, 5f)
                        height = DensityUtil.dip2px(context, 5f)
                    }.also {
                        holder.mTagLand?.layoutParams = it
                    }
                    holder.mTagLand?.setImageResource(R.drawable.cc_content_knowledge_blue_dot)

                    holder.mTimeLand?.setTextColor(context.resources.getColor(R.color.cc_content_knowledge_normal))
                    holder.mLabelLand?.setTextColor(context.resources.getColor(R.color.cc_content_knowledge_normal))
                    holder.mContentLand?.setTextColor(context.resources.getColor(R.color.white))
                }

                // For example, a position of 75 is shown as "01:15".
                holder.mTimeLand?.text = transformPositionToTime(vo.position)
                holder.mLabelLand?.text = vo.label
                holder.mContentLand?.text = vo.content

                // The listener is given the position captured at this bind, not the holder's
                // current adapter position.
                holder.mRootLand?.setOnClickListener {
                    mKnowledgeListener?.invoke(position)
                }
            } else {
                holder.mRootLand?.visibility = View.GONE
                holder.mRootPortrait?.visibility = View.VISIBLE

                if (vo.clicked) {
                    (holder.mTagPortrait?.layoutParams as LinearLayout.LayoutParams).apply {
                        width = DensityUtil.dip2px(context, 9f)
                        height = DensityUtil.dip2px(context, 9f)
                    }.also {
                        holder.mTagPortrait?.layoutParams = it
                    }
                    holder.mTagPortrait?.displayImage(R.drawable.cc_content_knowledge_click)

                    holder.mTimePortrait?.setTextColor(context.resources.getColor(R.color.cc_content_knowledge_click))
                    holder.mLabelPortrait?.setTextColor(context.resources.getColor(R.color.cc_content_knowledge_click))
                    holder.mContentPortrait?.setTextColor(context.resources.getColor(R.color.cc_content_knowledge_click))
                } else {
                    (holder.mTagPortrait?.layoutParams as LinearLayout.LayoutParams).apply {
                        width = DensityUtil.dip2px(context, 5f)
                        height = DensityUtil.dip2px(context, 5f)
                    }.also {
                        holder.mTagPortrait?.layoutParams = it
                    }
                    holder.mTagPortrait?.setImageResource(R.drawable.cc_content_knowledge_blue_dot)

                    holder.mTimePortrait?.setTextColor(context.resources.getColor(R.color.cc_content_knowledge_normal))
                    holder.mLabelPortrait?.setTextColor(context.resources.getColor(R.color.cc_content_knowledge_normal))
                    holder.mContentPortrait?.setTextColor(context.resources.getColor(R.color.white))
                }

                holder.mTimePortrait?.text = transformPositionToTime(vo.position)
                holder.mLabelPortrait?.text = vo.label
                holder.mContentPortrait?.text = vo.content

                // Same behaviour as the landscape branch: the index reported is the one bound
                // here.
                holder.mRootPortrait?.setOnClickListener {
                    mKnowledgeListener?.invoke(position)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return mKnowledgeList.size
    }

    /**
     * Passing null clears the listener, and taps on rows then do nothing.
     */
    fun setOnKnowledgeClickListener(mKnowledgeListener: ((position: Int) -> Unit)?) {
        this.mKnowledgeListener = mKnowledgeListener
    }

    // 秒数转化为时间
    private fun transformPositionToTime(position: Int): String {

        // Under 60 gives "00:SS", under 3600 gives "MM:SS", and anything larger gives "HH:MM:SS"
        // with hours not wrapped. For example, 3725 gives hour 1, minute 125/60 = 2 and second 5,
        // so "01:02:05".
        return if (position < 60) {
            "00:" + append(position)
        } else if (position < 60 * 60) {
            val minute = position / 60
            val second = position % 60
            append(minute) + ":" + append(second)
        } else {
            val hour = position / 60 / 60
            val minute = position % (60 * 60) / 60
            val second = position % 60
            append(hour) + ":" + append(minute) + ":" + append(second)
        }
    }

    /**
     * Zero-pads values below 10, so 7 becomes "07", while 10 and above are returned as plain
     * digits.
     */
    private fun append(num: Int): String {
        return if (num < 10) {
            "0$num"
        } else {
            num.toString()
        }
    }

    /**
     * Looks up the views of both orientations once, when the holder is created, so binding can
     * switch layouts without further findViewById calls.
     */
    class KnowledgeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 竖屏
        var mRootPortrait: View? = itemView.findViewById(R.id.knowledge_root_portrait)
        var mTagPortrait: ImageView? = itemView.findViewById(R.id.knowledge_tag_portrait)
        var mTimePortrait: TextView? = itemView.findViewById(R.id.knowledge_time_portrait)
        var mLabelPortrait: TextView? = itemView.findViewById(R.id.knowledge_label_portrait)
        var mContentPortrait: TextView? = itemView.findViewById(R.id.knowledge_content_portrait)

        // 横屏
        var mRootLand: View? = itemView.findViewById(R.id.knowledge_root_land)
        var mTagLand: ImageView? = itemView.findViewById(R.id.knowledge_tag_land)
        var mTimeLand: TextView? = itemView.findViewById(R.id.knowledge_time_land)
        var mLabelLand: TextView? = itemView.findViewById(R.id.knowledge_label_land)
        var mContentLand: TextView? = itemView.findViewById(R.id.knowledge_content_land)
    }

}
