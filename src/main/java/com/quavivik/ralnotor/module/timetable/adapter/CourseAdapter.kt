/*
 * Renders timetable course items in a RecyclerView in either calendar mode (1) or list mode (2).
 * generateViewHolder inflates one row layout and stores the context and a corner radius in pixels.
 * bindView reads both of these, so a holder must be created before any item is bound. For each
 * CourseItem, bindView fills in the cover, name, time range and group, and a status tag. It also
 * adds a date header, a timeline marker whose line shape depends on the neighbouring items, and
 * faded styling for expired or deleted courses. Row clicks go to the listener set with
 * setOnRecyclerClickListener.
 */
package com.quavivik.ralnotor.module.timetable.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.course.recommend.adapter.BaseHFAdapter
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.module.timetable.timeline.TimelineView
import com.quavivik.ralnotor.module.timetable.util.DateTimeUtil
import com.quavivik.ralnotor.module.timetable.vo.CourseInfoVO
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.quavivik.common.util.DisplayUtils
import java.util.Calendar

/**
 * mData is read directly by position, and bindView also reads the next element, so the list must
 * not change without the adapter being notified.
 */
class CourseAdapter(var mData: java.util.ArrayList<CourseInfoVO.CourseItem>, var mode: Int/* 1：日历模式 2 列表模式*/):
    BaseHFAdapter<CourseInfoVO.CourseItem>() {
    /**
     * Set on every generateViewHolder call. Reading it before the first holder exists throws,
     * because the property is lateinit.
     */
    private lateinit var context: Context
    private var mListener: OnRecyclerClickListener? = null
    /**
     * A 6dp radius converted to pixels. It stays 0 until generateViewHolder has run.
     */
    private var radius = 0

    override fun getDataSize(): Int {
        return mData.size
    }

    interface OnRecyclerClickListener {
        fun onItemClick(info: CourseInfoVO.CourseItem, mode: Int)
    }

    /**
     * Every row uses the same layout, so a single view type is enough.
     */
    override fun getViewType(position: Int): Int {
        return 0
    }

    /**
     * Each view is looked up once per holder. The casts are non-null, so a missing id fails when
     * the holder is built, even though the fields are declared nullable.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mRoot: LinearLayout? = itemView.findViewById<View>(R.id.item_root) as LinearLayout
        var mTvDate: TextView? = itemView.findViewById<View>(R.id.tv_date) as TextView
        var mTvTime: TextView? = itemView.findViewById<View>(R.id.tv_time) as TextView
        var mMaker: TimelineView? = itemView.findViewById<View>(R.id.time_marker) as TimelineView
        var mIvCover: ImageView? = itemView.findViewById<View>(R.id.iv_cover) as ImageView
        var mIvTag: ImageView? = itemView.findViewById<View>(R.id.image_tag_top_left) as ImageView
        var mTvContentName: TextView? = itemView.findViewById<View>(R.id.tv_content_name) as TextView
        var mTvGroupTime: TextView? = itemView.findViewById<View>(R.id.tv_group_time) as TextView
        var mTvGroupName: TextView? = itemView.findViewById<View>(R.id.tv_group_name) as TextView
        var mIvCourseStatus: ImageView? = itemView.findViewById<View>(R.id.course_status) as ImageView
    }

    override fun generateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        var view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_course, parent, false)
        // Recomputed on each holder creation. The value is the same every time.
        radius = DisplayUtils.dp2px(6f)
        return ViewHolder(view)
    }

    override fun bindView(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val data: CourseInfoVO.CourseItem = mData[position]
        val holder = viewHolder as ViewHolder
        // The same default cover drawable is passed for both drawable arguments.
        holder.mIvCover?.displayRoundImage(data.coverUrl, radius, R.drawable.cc_course_default_cover, R.drawable.cc_course_default_cover)
        holder.mTvContentName?.text = data.contentName
        // An unpublished video shows a formatted string with only the start time. All other
        // statuses show "start-end", built from two getHourAndMin results.
        if (data?.videoInfo?.videoStatus == CourseInfoVO.VIDEO_STATUS_NO_PUBLISH) {
            holder.mTvGroupTime?.text = context.resources.getString(
                R.string.cc_group_program_update_time,
                DateTimeUtil.getHourAndMin(data.startDate)
            )
        } else {
            holder.mTvGroupTime?.text =
                DateTimeUtil.getHourAndMin(data.startDate) + "-" + DateTimeUtil.getHourAndMin(data.endDate)
        }
        // This runs after the branch above, so for a live video it replaces the text with the
        // start time alone.
        if (data?.videoInfo?.videoStatus == CourseInfoVO.VIDEO_STATUS_LIVE) {
            holder.mTvGroupTime?.text = DateTimeUtil.getHourAndMin(data.startDate)
        }
        holder.mTvGroupName?.text = data?.videoInfo?.groupName

        if (mode == 2){//如果是日程表模式，不显示日期
            holder.mTvDate?.visibility = View.GONE
        }else if (mode == 1){//如果是日历模式并且日期是对应的时候，才显示日期，控制一天只能显示一次日期
            // The header is shown only when checkTime accepts this item's display_date_time, so
            // each day gets at most one header.
            if (DateTimeUtil.checkTime(data.display_date_time)) {
                holder.mTvDate?.visibility = View.VISIBLE
                // Expects a yyyy-MM-dd prefix. Splitting on "-" gives year, month and day at
                // indexes 0, 1 and 2. A shorter string throws here.
                var dataArray = data.display_date_time.substring(0, 10).split("-")
                // Builds "day month+unit year week". The day keeps its leading zero, while toInt
                // drops the month's zero ("03" becomes 3). In the current year getYear returns "",
                // which leaves two spaces before the week.
                var spanData = StringBuffer().append(dataArray[2]).append(" ").append(dataArray[1].toInt())
                    .append(context.resources.getString(R.string.timetable_month) + " ")
                    .append(getYear(dataArray[0]) + " ")
                    .append(DateTimeUtil.getWeek(data.display_date_time.substring(0, 10))).toString()
                val builder = SpannableString(spanData)
                // span[0] is the day text, so its length marks where the large-font part ends.
                val span = builder.split(" ")
                builder.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.privacy_dialog_title_color)), 0, span[0].length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                builder.setSpan(AbsoluteSizeSpan(DensityUtil.sp2px(context, 24f)), 0, span[0].length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                // The +1 skips the space after the day. For a day "05", the 24sp coloured span
                // covers 0..2 and the 14sp span covers 3 to the end.
                val colorSpan2 = span[0].length + 1
                builder.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.timetable_calendar_select_no_current_day_color)), colorSpan2, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                builder.setSpan(AbsoluteSizeSpan(DensityUtil.sp2px(context, 14f)), colorSpan2, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                holder.mTvDate?.text = builder
            } else {
                holder.mTvDate?.visibility = View.GONE
            }
        }

        // Because holders are reused, every branch either sets a tag drawable or clears the
        // background. Only preview and live show a tag.
        if (data?.videoInfo?.videoStatus == CourseInfoVO.VIDEO_STATUS_PREVIEW) {//预告
            holder.mIvTag?.setBackgroundResource(R.drawable.discover_trend_tag_trailer)
        } else {
            if (data?.videoInfo?.videoStatus == CourseInfoVO.VIDEO_STATUS_LIVE) {//直播
                holder.mIvTag?.setBackgroundResource(R.drawable.discover_trend_tag_live)
            } else if (data?.videoInfo?.videoStatus == CourseInfoVO.VIDEO_STATUS_REVIEW) {//回看
                holder.mIvTag?.background = null
            } else {//还没发布 没有直播点
                holder.mIvTag?.background = null
            }
        }
        // mListener is read when the click happens, so a listener set after binding still receives
        // clicks.
        holder.mRoot?.setOnClickListener {
            mListener?.onItemClick(data,mode)
        }
        holder.mMaker?.setMarkerVisiable(data.isMarkVisiable)
        // A hidden time becomes INVISIBLE rather than GONE, so the row keeps its width, and the
        // text is reset to "00:00".
        if (data.isMarkVisiable) {
            holder.mTvTime?.visibility = View.VISIBLE
            holder.mTvTime?.text = DateTimeUtil.getHourAndMin(data.axisDate)
            // Highlighted items colour both the time text and the marker. All others use the
            // common grey.
            if (data.mMarkHightLight) {
                val color = context.resources.getColor(R.color.timetable_calendar_select_current_day_color)
                holder.mTvTime?.setTextColor(color)
                holder.mMaker?.setMarkerColor(color)
            } else {
                val mCommonColor = context.resources.getColor(R.color.font_color_666666)
                holder.mTvTime?.setTextColor(mCommonColor)
                holder.mMaker?.setMarkerColor(mCommonColor)
            }
        } else {
            holder.mTvTime?.visibility = View.INVISIBLE
            holder.mTvTime?.text = "00:00"
        }

        // List mode picks the line code by position: 3 for a single item, 1 for the first, 2 for
        // the last and 0 in between. Four items give 1, 0, 0, 2.
        if (mode == 2) {//列表模式
            holder.mMaker?.setMode(mode)
            if (mData.size == 1){//仅一条数据
                holder.mMaker?.initLine(3)
            }else{//多条数据处理
                if (position == 0){//首条数据
                    holder.mMaker?.initLine(1)
                }else if (position == mData.size - 1){//末尾数据
                    holder.mMaker?.initLine(2)
                }else{//其他数据
                    holder.mMaker?.initLine(0)
                }
            }
        } else if (mode == 1) {//日历模式
            // Calendar mode looks at whether this item and the next have a non-empty
            // display_date_time. An item with a date gets 3 if it is last or the next also has a
            // date, otherwise 1. An item without a date gets 2 or 0 under the same rule. With
            // dates on items 0 and 2 of four, the codes are 1, 2, 1, 2.
            if (data.display_date_time.isNotEmpty()) {//当前一个item需要显示日期，上一个item的下边线需要和他统一
                if (position == mData.size -1){//末尾条数据
                    holder.mMaker?.initLine(3)
                }else{//中间和第一条
                    if (mData[position+1].display_date_time.isNotEmpty()){//下面有日期，上面的item就需要和他一样
                        holder.mMaker?.initLine(3)
                    }else{//正常情况下
                        holder.mMaker?.initLine(1)
                    }
                }
            } else {//当前一个不显示日期
                if (position == mData.size -1){//末尾条数据
                    holder.mMaker?.initLine(2)
                }else{//中间和第一条
                    if (mData[position+1].display_date_time.isNotEmpty()){//下面有日期，上面的item就需要和他一样
                        holder.mMaker?.initLine(2)
                    }else{//正常情况下
                        holder.mMaker?.initLine(0)
                    }
                }
            }
        }
        // Requests a redraw after the mode, line and colour setters above.
        holder.mMaker?.invalidate()

        // Expiry is checked first, so an expired course that is also deleted shows the expired
        // image. The else branch restores full alpha because a reused holder may keep the faded
        // values.
        if (data?.videoInfo?.videoStatus == 1 && DateTimeUtil.isForecastExpired(data.startDate, data.endDate)) {//已经过期
            holder.mIvCourseStatus?.visibility = View.VISIBLE
            holder.mIvCourseStatus?.setBackgroundResource(R.drawable.timetable_outdate)
            holder.mIvCover?.alpha = 0.7f
            holder.mIvTag?.alpha = 0.7f
            holder.mTvContentName?.alpha = 0.3f
            holder.mTvGroupName?.alpha = 0.6f
            holder.mTvGroupTime?.alpha = 0.6f
        } else if (data.deleteStatus == 1) {//已删除
            holder.mIvCourseStatus?.visibility = View.VISIBLE
            holder.mIvCourseStatus?.setBackgroundResource(R.drawable.timetable_deleted)
            holder.mIvCover?.alpha = 0.7f
            holder.mIvTag?.alpha = 0.7f
            holder.mTvContentName?.alpha = 0.3f
            holder.mTvGroupName?.alpha = 0.6f
            holder.mTvGroupTime?.alpha = 0.6f
        } else {
            holder.mIvCourseStatus?.visibility = View.INVISIBLE
            holder.mIvCover?.alpha = 1f
            holder.mIvTag?.alpha = 1f
            holder.mTvContentName?.alpha = 1f
            holder.mTvGroupName?.alpha = 1f
            holder.mTvGroupTime?.alpha = 1f
        }
    }
    /**
     * 不是今年时返回带年份单位的年份，是今年则返回空串
     */
    private fun getYear(year : String):String{
        // Compares against the device's current year. year.toInt() throws on a non-numeric prefix.
        var calendar = Calendar.getInstance()
        var dur_year = calendar.get(Calendar.YEAR)
        if (dur_year != year.toInt()){
            return year + context.resources.getString(R.string.timetable_year)
        }
        return ""
    }

    /**
     * Replaces any earlier listener, so only one receives clicks.
     */
    fun setOnRecyclerClickListener(listener: OnRecyclerClickListener) {
        mListener = listener
    }
}
