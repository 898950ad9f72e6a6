/*
 * Handles the course validity check, where only the failure path is customised to update the
 * downloaded-course page and log the error.
 */
package com.quavivik.ralnotor.content.download.ui

import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer

/**
 * Desc 课程有效期check
 *
 */
class CourseDateValidConsumer @JvmOverloads constructor(private val isShowLoading: Boolean,private val activity: CourseDownloadedActivity) : RemoteConsumer() {

    /**
     * The page switches to FAILED only when isShowLoading was set. In every case the error code
     * and message are logged.
     */
    override fun onFail(errorCode: Int, msg: String?) {
        if (isShowLoading) {
            activity.updatePageStatus(CourseDownloadedActivity.PageStatus.FAILED)
        }
        LogUtils.d("checkCourseDateValid", "checkCourseDateValid errorCode :$errorCode; Msg :$msg")
    }
}
