/*
 * Implements CCOCSDownloadRouter by forwarding each navigation request to the start method of the
 * matching download activity, substituting defaults for nullable arguments.
 */
package com.quavivik.ralnotor.content.download

import android.content.Context
import com.quavivik.ralnotor.bridge.router.CCOCSDownloadRouter
import com.quavivik.ralnotor.content.download.ui.CourseDownloadCatalogueActivity
import com.quavivik.ralnotor.content.download.ui.DownloadManagerActivity
import com.quavivik.ralnotor.content.download.ui.ProgramDownloadCatalogueActivity

/**
 * 下载 OCS 实现
 */
class CCOCSDownloadRouterImpl : CCOCSDownloadRouter {

    override fun gotoMyDownloadActivity(context: Context?, tab: Int?) {
        // A null tab opens tab 0.
        DownloadManagerActivity.start(context, tab ?: 0)
    }

    override fun gotoCourseDownloadActivity(context: Context?, courseId: Long, courseName: String?, ableToDownloadManager: Boolean) {
        // The course and program routes need a non-null context because context!! throws on null,
        // and a null course name is passed on as an empty string.
        CourseDownloadCatalogueActivity.start(context!!, courseId, courseName ?: "", ableToDownloadManager)
    }

    override fun gotoProgramDownloadActivity(context: Context?, seriesId: Long, sort: Int, ableToDownloadManager: Boolean) {
        ProgramDownloadCatalogueActivity.start(context!!, seriesId, sort, ableToDownloadManager)
    }

}
