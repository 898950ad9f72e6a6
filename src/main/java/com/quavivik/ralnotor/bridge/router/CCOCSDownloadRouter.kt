package com.quavivik.ralnotor.bridge.router

import android.content.Context

/**
 * Download pages. gotoMyDownloadActivity accepts a null tab, so implementations must handle null
 * as well as a given tab.
 */
interface CCOCSDownloadRouter {

    /**
     * 直播课下载页面
     * @param context
     */
    fun gotoCourseDownloadActivity(context: Context?, courseId: Long, courseName: String?,
                                   ableToDownloadManager: Boolean)

    /**
     * 进入节目下载管理页面
     * @param context
     * @param seriesId
     * @param sort
     */
    fun gotoProgramDownloadActivity(context: Context?, seriesId: Long, sort: Int,
                                    ableToDownloadManager: Boolean)

    /**
     * 跳转到下载界面，tab可选
     * @param context
     * @param tab
     */
    fun gotoMyDownloadActivity(context: Context?, tab: Int?)
}
