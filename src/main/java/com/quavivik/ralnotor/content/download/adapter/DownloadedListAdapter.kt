/*
 * Renders each DownloadGroupVo in dataList as a row in a RecyclerView, with a single row layout
 * and view type built on BaseHFAdapter. generateViewHolder inflates the row and caches its views
 * in DownloadedListViewHolder. bindView then fills the row from dataList[position], reading the
 * red-dot flag and play progress from OCSDownloadSpHelper for the current CCAccountSDK user.
 * bindView applies its rules in sequence, so a later block overrides an earlier one; the
 * download-disabled block runs last and wins. setCheckBoxVisibility changes the shared checkbox
 * state and rebinds every row.
 */
package com.quavivik.ralnotor.content.download.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.common.utils.DateTimeUtils
import com.quavivik.ralnotor.common.utils.FileSizeFormatUtils
import com.quavivik.ralnotor.content.download.`object`.DownloadGroupVo
import com.quavivik.ralnotor.content.download.utils.OCSDownloadSpHelper
import com.quavivik.ralnotor.content.ocsdownload.R
import com.quavivik.ralnotor.course.recommend.adapter.BaseHFAdapter
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils
import com.kotlinthree.andex.view.findView

/**
 * The constructor list becomes the public dataList; assigning a new list only shows up when rows
 * are next bound.
 */
class DownloadedListAdapter(dataList: List<DownloadGroupVo>) : BaseHFAdapter<DownloadGroupVo>() {

    /**
     * Applied to every row's checkbox in bindView; it starts as GONE, so rows first appear without
     * checkboxes.
     */
    private var mCheckBoxVisibility = View.GONE

    /**
     * The only value getViewType returns, so generateViewHolder never needs to branch on viewType.
     */
    private var VIEW_TYPE_NORMAL = 0

    var dataList: List<DownloadGroupVo> = dataList

    /**
     * Kept true exactly when mCheckBoxVisibility is VISIBLE, by setCheckBoxVisibility.
     */
    private var isEditStatus = false


    override fun getViewType(position: Int): Int {
        return VIEW_TYPE_NORMAL
    }

    override fun generateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val view = (LayoutInflater.from(parent.context).inflate(R.layout.cc_content_download_result_item, parent, false))
        return DownloadedListViewHolder(view)
    }

    /**
     * Holders are recycled, so the name colour and status visibility are reset first. Without
     * that, a row bound after an invalid or disabled item would keep its grey name or deprecate
     * label.
     */
    override fun bindView(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is DownloadedListViewHolder) {
            val context = holder.itemView?.context
            var isShowRedDot = false
            val downloadGroupVo = dataList[position]
            holder.name.setTextColor(holder.itemView.context.resources.getColor(R.color.cc_content_download_item_valid))
            holder.status.visibility = View.GONE

            // content types 0 and 1 are groups that show a program count
            val isSeries = downloadGroupVo.contentType == 0
                    || downloadGroupVo.contentType == 1
            // INVISIBLE rather than GONE keeps the mask and count space reserved, so non-series
            // rows keep the same cover layout.
            holder.mask.visibility = if (isSeries) View.VISIBLE else View.INVISIBLE
            holder.count.visibility = if (isSeries) View.VISIBLE else View.INVISIBLE

            if (isSeries) {
                holder.count.text = context?.getString(R.string.cc_content_download_item_content_count,
                        downloadGroupVo.programCount.toString())

                // Series rows look up the red dot by user and group id. Other rows below also key
                // it by courseId.
                isShowRedDot = OCSDownloadSpHelper.getCourseRedDot(
                        holder.itemView.context,
                        CCAccountSDK.getInstance().userId.toLong(),
                        downloadGroupVo.downloadGroupId.toLong())

            } else {

                isShowRedDot = OCSDownloadSpHelper.getLessonRedDot(
                        holder.itemView.context,
                        CCAccountSDK.getInstance().userId.toLong(),
                        downloadGroupVo.downloadGroupId.toLong(), downloadGroupVo.courseId)

            }
            holder.cover.displayRoundImage(downloadGroupVo.downloadGroupUrl,
                    ScreenUtils.dp2px(holder.itemView.context, 2f),
                    R.drawable.cc_content_program_cover_default, R.drawable.cc_content_program_cover_default)
            holder.name.text = downloadGroupVo.downloadGroupName

            // The source line shows only for content types other than 1 that have a groupName. For
            // example, contentType 0 with a groupName shows it, while contentType 1 hides it even
            // when one is set.
            if (downloadGroupVo.contentType != 1 &&
                    !TextUtils.isEmpty(downloadGroupVo.groupName)) {
                holder.source.setTextColor(holder.itemView.context.resources.getColor(R.color.cc_content_download_item_source_color))
                holder.source.visibility = View.VISIBLE
                holder.source.text = context?.getString(R.string.cc_content_download_source, downloadGroupVo.groupName)
            } else {
                holder.source.visibility = View.GONE
            }
            // This resets the line count, because the disabled branch at the end raises it to 2 on
            // a recycled holder.
            holder.source.setLines(1)
            //文件大小
            val fileSize = if (downloadGroupVo.fileSize > 0) FileSizeFormatUtils.newFormatFileSize(downloadGroupVo.fileSize.toLong()) else ""
            var desc: String? = fileSize
            //播放进度
            val playProgress: Long
            //总时长
            val playTotalTime: Long
            var temporText = ""
            if (!isSeries) {
                // Progress and duration are stored per user, ocsId and courseId. Progress is
                // divided by 1000 below, so 90500 becomes 90 seconds of displayed progress.
                playProgress = OCSDownloadSpHelper.getPlayProgress(holder.itemView.context,
                        CCAccountSDK.getInstance().userId.toLong(), downloadGroupVo.ocsId, downloadGroupVo.courseId)
                playTotalTime = OCSDownloadSpHelper.getPlayDuration(holder.itemView.context,
                        CCAccountSDK.getInstance().userId.toLong(), downloadGroupVo.ocsId, downloadGroupVo.courseId)
                val newPlayProgress = playProgress / 1000

                // Completion needs a non-zero total equal to the progress. With both at 0, neither
                // text is set and desc stays as the file size alone.
                if (playTotalTime == playProgress && playTotalTime != 0L) {
                    temporText = holder.itemView.context.getString(R.string.cc_content_download_playprogress_done)
                } else {
                    if (newPlayProgress > 0) {
                        temporText = holder.itemView.context.getString(R.string.cc_content_download_playprogress,
                                DateTimeUtils.secondToTime(newPlayProgress.toInt()))
                    }
                }

                // With both parts present the result is "size | progress text"; with no size only
                // the progress text is shown.
                if (temporText.isNotEmpty()) {
                    if (fileSize.isNotEmpty()) {
                        desc = "$fileSize | $temporText"
                    } else {
                        desc = temporText
                    }
                }
            } else if (downloadGroupVo.contentType == 1) {
                // Only contentType 1 reaches this branch. An invalid item greys the name and shows
                // the deprecate status, and desc stays as the plain file size.
                if (!downloadGroupVo.isValid) {//失效
                    holder.name.setTextColor(holder.itemView.context.resources.getColor(R.color.cc_content_download_item_invalid))
                    holder.status.visibility = View.VISIBLE
                    holder.status.text = holder.itemView.context.getString(R.string.cc_content_course_deprecate)
                } else {//有效
                    // endTime and file size are combined in the same way as the progress text.
                    // Either one alone stands by itself, and with neither, desc stays empty.
                    if (!TextUtils.isEmpty(downloadGroupVo.endTime) && !TextUtils.isEmpty(fileSize)) {
                        desc = "$fileSize | " + holder.itemView.context.resources.getString(R.string.cc_content_course_invalid_time_format,
                                DateTimeUtils.dateFormatV2(downloadGroupVo.endTime))
                    } else if (!TextUtils.isEmpty(downloadGroupVo.endTime)) {
                        desc = holder.itemView.context.resources.getString(R.string.cc_content_course_invalid_time_format,
                                DateTimeUtils.dateFormatV2(downloadGroupVo.endTime))
                    } else if (!TextUtils.isEmpty(fileSize)) {
                        desc = fileSize
                    }
                    holder.name.setTextColor(holder.itemView.context.resources.getColor(R.color.cc_content_download_item_valid))
                }
            }
            // This makes desc visible by default; the error and disabled blocks below can hide it
            // again.
            holder.desc.visibility = View.VISIBLE
            holder.desc.text = desc
            // One visibility for all rows. The checked state comes from each item's isSelect.
            holder.isSelect.visibility = mCheckBoxVisibility
            holder.isSelect.isChecked = downloadGroupVo.isSelect
            holder.tips.visibility = if (isShowRedDot) View.VISIBLE else View.GONE

            // For non-series rows, a non-empty errorMsg replaces the description line. Series rows
            // never show the error view.
            if (!isSeries) {
                if (!TextUtils.isEmpty(downloadGroupVo.errorMsg)) {
                    holder.textErrorMsg.text = downloadGroupVo.errorMsg
                    holder.textErrorMsg.visibility = View.VISIBLE
                    holder.desc.visibility = View.GONE
                } else {
                    holder.textErrorMsg.visibility = View.GONE
                    holder.desc.visibility = View.VISIBLE
                }
            } else {
                holder.textErrorMsg.visibility = View.GONE
            }

            // A disabled item overrides the earlier text rules. The source line becomes a grey
            // two-line notice, and desc, status and the error text are hidden. Cover, mask, count,
            // checkbox and red dot keep what was set above.
            if (!downloadGroupVo.isDownloadEnabled) {
                holder.name.setTextColor(holder.itemView.context.resources.getColor(R.color.cc_content_download_item_invalid))
                holder.source.setVisibility(View.VISIBLE)
                holder.source.setText(holder.itemView.context.resources.getString(R.string.cc_core_program_content_disable_cache))
                holder.source.setTextColor(holder.itemView.context.resources.getColor(R.color.cc_content_download_item_invalid))
                holder.source.setLines(2)
                holder.desc.setVisibility(View.GONE)
                holder.status.setVisibility(View.GONE)
                holder.textErrorMsg.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Passing VISIBLE turns on edit status and any other value turns it off. notifyDataSetChanged
     * then rebinds every row so all checkboxes take the new visibility.
     */
    fun setCheckBoxVisibility(visibility: Int) {
        mCheckBoxVisibility = visibility
        isEditStatus = if (mCheckBoxVisibility == View.VISIBLE) true else false
        notifyDataSetChanged()
    }

    /**
     * Looks up each row view once, when the holder is created, so bindView can reuse them on every
     * bind.
     */
    private class DownloadedListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var isSelect: CheckBox = itemView.findView(R.id.download_item_is_select)
        var mask: ImageView = itemView.findView(R.id.download_item_series_mask)
        var cover: ImageView = itemView.findView(R.id.download_item_series_cover)
        var count: TextView = itemView.findView(R.id.download_item_series_count)
        var name: TextView = itemView.findView(R.id.download_item_series_name)
        var source: TextView = itemView.findView(R.id.download_item_series_source)
        var status: TextView = itemView.findView(R.id.download_item_series_status)
        var desc: TextView = itemView.findView(R.id.download_item_series_desc)
        var tips: ImageView = itemView.findView(R.id.download_item_tips)
        var textErrorMsg: TextView = itemView.findView(R.id.download_item_series_error_tip)
    }

    /**
     * The item count comes from the current dataList.
     */
    override fun getDataSize(): Int {
        return dataList.size

    }
}
