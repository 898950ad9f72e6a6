/*
 * Binds each downloaded-content entry to a list row, using a text-only layout for seller courses
 * and a cover-image layout for all others. For each row, bindView reads the red-dot flag, play
 * duration and play progress for the current user from OCSDownloadSpHelper. It then builds one
 * description line from the formatted file size and progress, and shows the item's error message
 * in its place when one is set. One adapter-wide field holds the checkbox visibility, and
 * setCheckBoxVisibility changes it and rebinds every row. All rows share a single view type and
 * one inflated layout.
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
import com.quavivik.ralnotor.content.download.utils.OCSDownloadSpHelper
import com.quavivik.ralnotor.content.ocsdownload.R
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadExtraVo
import com.quavivik.ralnotor.widget.recyclerview.adapter.HFRecyclerViewAdapter
import com.kotlinthree.andex.view.findView

class CourseDownloadedAdapter(dataList: List<OCSDownloadExtraVo>) :
    HFRecyclerViewAdapter<OCSDownloadExtraVo>(dataList) {

    /**
     * The only value getViewType returns, so every row is inflated from the same layout.
     */
    private var VIEW_TYPE_NORMAL = 0

    private var isEditStatus = false
    /**
     * Starts as GONE, so checkboxes stay hidden until setCheckBoxVisibility is called; bindView
     * copies it onto every row.
     */
    private var mCheckBoxVisibility = View.GONE

    /**
     * Only rows whose holder is a CourseDownloadedViewHolder are bound; any other holder is left
     * untouched.
     */
    override fun bindView(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is CourseDownloadedAdapter.CourseDownloadedViewHolder) {
            val item = mDataList[position]
            val showDot =
                OCSDownloadSpHelper.getLessonRedDot(
                    holder.itemView.context,
                    CCAccountSDK.getInstance().userId.toLong(),
                    item.contentId.toLong(),
                    item.courseId
                )

            // Duration and progress are keyed by ocsId and courseId, while the red dot above is
            // keyed by contentId and courseId.
            val playDuration = OCSDownloadSpHelper.getPlayDuration(
                holder.itemView.context,
                CCAccountSDK.getInstance().userId.toLong(),
                item.ocsId,
                item.courseId
            )
            val playProgress = OCSDownloadSpHelper.getPlayProgress(
                holder.itemView.context,
                CCAccountSDK.getInstance().userId.toLong(),
                item.ocsId,
                item.courseId
            )

            // A finished lesson is reported as done; otherwise show the watched time in seconds
            val progress = if (playDuration == playProgress && playDuration != 0L) {
                // Shown only when progress equals a nonzero duration; two zeros fall through, and
                // 0 / 1000 is 0, so the text stays empty.
                holder.itemView.context.getString(R.string.cc_content_download_playprogress_done)
            } else if (playProgress / 1000 > 0) {
                // The stored progress is divided by 1000 before formatting, e.g. 125000 becomes
                // 125 seconds passed to secondToTime, and anything under 1000 yields no text.
                holder.itemView.context.getString(
                    R.string.cc_content_download_playprogress,
                    DateTimeUtils.secondToTime((playProgress / 1000).toInt())
                )
            } else {
                ""
            }
            // A size of zero or less produces an empty string, so no size is shown.
            val size = if (item.fileSize > 0) {
                FileSizeFormatUtils.newFormatFileSize(item.fileSize)
            } else {
                ""
            }

            // Joins whichever parts are present, e.g. size "12 MB" and progress text P give "12 MB
            // | P"; with only one part, that part is used alone.
            val descValue = if (progress.isNotEmpty() && size.isNotEmpty()) {
                "$size | $progress"
            } else if (progress.isNotEmpty()) {
                progress
            } else if (size.isNotEmpty()) {
                size
            } else {
                ""
            }
            // Seller courses hide the picture layout and fill the text-only views instead; both
            // branches set every visibility and alpha so a recycled row never keeps the other
            // branch's state.
            if (item.isSellerCourse) {
                holder.picLayout.visibility = View.GONE
                holder.textLayout.visibility = View.VISIBLE
                holder.textName.text = item.contentName
                holder.textDesc.text = descValue
                holder.textTips.visibility = if (showDot) View.VISIBLE else View.GONE
                // Rows whose download is disabled are dimmed to 30% opacity.
                holder.textName.alpha = if (item.isDownloadEnabled) 1f else 0.3f
                holder.textDesc.alpha = if (item.isDownloadEnabled) 1f else 0.3f
                holder.textErrorMsg.alpha = if (item.isDownloadEnabled) 1f else 0.3f
                // A non-empty error message replaces the description line rather than showing
                // beside it.
                if (!TextUtils.isEmpty(item.errorMsg)) {
                    holder.textErrorMsg.text = item.errorMsg
                    holder.textErrorMsg.visibility = View.VISIBLE
                    holder.textDesc.visibility = View.GONE
                } else {
                    holder.textErrorMsg.visibility = View.GONE
                    holder.textDesc.visibility = View.VISIBLE
                }
            } else {
                holder.picLayout.visibility = View.VISIBLE
                holder.textLayout.visibility = View.GONE
                // Cover corners are rounded by 2dp, and the same default cover is used while
                // loading and on failure.
                holder.cover.displayRoundImage(
                    item.contentUrl,
                    ScreenUtils.dp2px(holder.itemView.context, 2f),
                    R.drawable.cc_content_program_cover_default,
                    R.drawable.cc_content_program_cover_default
                )
                holder.name.text = item.contentName
                holder.desc.text = descValue
                holder.tips.visibility = if (showDot) View.VISIBLE else View.GONE

                // Same error-over-description swap as the seller branch, applied to the picture
                // layout's views.
                if (!TextUtils.isEmpty(item.errorMsg)) {
                    holder.errorMsg.text = item.errorMsg
                    holder.errorMsg.visibility = View.VISIBLE
                    holder.desc.visibility = View.GONE
                } else {
                    holder.errorMsg.visibility = View.GONE
                    holder.desc.visibility = View.VISIBLE
                }


                holder.name.alpha = if (item.isDownloadEnabled) 1f else 0.3f
                holder.desc.alpha = if (item.isDownloadEnabled) 1f else 0.3f
                holder.errorMsg.alpha = if (item.isDownloadEnabled) 1f else 0.3f
            }

            // The checked state is reset from item.isSelect on every bind, so a recycled row never
            // carries over another item's check.
            holder.selectCheckbox.visibility = mCheckBoxVisibility
            holder.selectCheckbox.isChecked = item.isSelect
        }
    }

    override fun getViewType(position: Int): Int {
        return VIEW_TYPE_NORMAL
    }

    override fun generateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Inflated with attachToRoot false, so the RecyclerView attaches the row itself.
        val itemView = LayoutInflater.from(parent!!.context)
            .inflate(R.layout.cc_content_course_downloaded_item, parent, false)
        return CourseDownloadedViewHolder(itemView)
    }


    /**
     * Changes the checkbox visibility for all rows at once; notifyDataSetChanged rebinds every row
     * so the new value is applied everywhere.
     */
    fun setCheckBoxVisibility(visibility: Int) {
        mCheckBoxVisibility = visibility
        isEditStatus = mCheckBoxVisibility == View.VISIBLE
        notifyDataSetChanged()
    }

    /**
     * Looks up every child view of both layouts once at creation, so bindView can switch layouts
     * without further lookups.
     */
    private class CourseDownloadedViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        lateinit var cover: ImageView
        lateinit var name: TextView
        lateinit var desc: TextView

        lateinit var errorMsg: TextView
        lateinit var diliver: View
        lateinit var tips: ImageView
        lateinit var picLayout:View
        lateinit var textLayout:View
        lateinit var textName:TextView
        lateinit var textDesc:TextView
        lateinit var textTips:ImageView
        lateinit var selectCheckbox: CheckBox
        lateinit var textErrorMsg: TextView

        init {
            cover =
                itemView.findView(R.id.course_downloaded_item_cover)
            name =
                itemView.findView(R.id.course_downloaded_item_name)
            desc = itemView.findView(R.id.course_downloaded_item_desc)
            diliver = itemView.findView(R.id.course_downloaded_item_diliver)
            tips = itemView.findView(R.id.course_downloaded_item_tips)
            picLayout = itemView.findView(R.id.course_downloaded_item_pic_layout)
            textLayout = itemView.findView(R.id.course_downloaded_item_text_layout)
            textName = itemView.findView(R.id.course_downloaded_item_text_name)
            textDesc = itemView.findView(R.id.course_downloaded_item_text_desc)
            textTips = itemView.findView(R.id.course_downloaded_item_text_tips)
            selectCheckbox =
                itemView.findView(R.id.course_downloaded_item_is_select)
            errorMsg =
                itemView.findView(R.id.course_downloaded_item_error_tip)
            textErrorMsg = itemView.findView(R.id.course_downloaded_item_text_error)
        }
    }
}
