/*
 * Routes taps in the downloaded-course list, ignoring rapid repeat taps. The first row opens a
 * download catalogue, and later rows map onto the activity's downloaded data.
 */
package com.quavivik.ralnotor.content.download.ui

import android.view.View
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil
import com.quavivik.ralnotor.widget.RecyclerItemClickListener

class CourseDownloadedItemClickListener(private val activity: CourseDownloadedActivity) : RecyclerItemClickListener(activity) {
    override fun onItemClick(view: View, position: Int) {
        if (FastClickLimitUtil.isFastClick()) {
            return
        }
        when (position){
            // Row 0 acts as a header. If the first downloaded item has downloads disabled, a toast
            // is shown instead. With an empty list the catalogue still opens.
            0 -> {
                if (activity.mCourseDownloadedData.size > 0) {
                    val item = activity.mCourseDownloadedData[0]
                    if (!item.isDownloadEnabled) {
                        activity.disableCacheToastShow()
                        return
                    }
                }
                // Sold courses open the course catalogue; all others open the program catalogue.
                if (activity.mIsSellCourse)
                {
                    CourseDownloadCatalogueActivity.start(activity, activity.mCourseId, activity.mCourseName, false)
                }
                else
                {
                    ProgramDownloadCatalogueActivity.start(activity, activity.mCourseId, 1, false)
                }
            }
            else -> {
                // Rows are shifted by one for the header, so position 3 maps to index 2. Positions
                // past the list end are ignored.
                if (position - 1 >= 0 && position - 1 < activity.mCourseDownloadedData.size) {
                    val downloadItem = activity.mCourseDownloadedData[position - 1]
                    activity.onDownloadedItemClick(downloadItem)
                }
            }
        }
    }
}
