package com.quavivik.ralnotor.content.download.ui

import com.quavivik.ralnotor.bridge.service.download.CCOCSDownloadService
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadExtraVo

internal class CacheToggleSignPlay7(private val activity:CourseDownloadedActivity, private val downloadItem:OCSDownloadExtraVo,private val downloadService:CCOCSDownloadService<*,*>,private val userSign:String) :
    (Boolean) -> Unit {
    /**
     * Only a disabled result saves the sign and plays; otherwise the page is marked SUCCESS and
     * nothing plays.
     */
    override fun invoke(disable:Boolean){
        activity.updateItemErrorTip(0, downloadItem, true)
        activity.disableCache(disable, downloadItem)
        if (!disable) {
            activity.updatePageStatus(CourseDownloadedActivity.PageStatus.SUCCESS)
            return
        }
        downloadService.updateDownloadLessonUserSign(
            downloadItem.ocsId,
            downloadItem.contentId.toLong(),
            downloadItem.courseId,
            userSign)
        // The item's own copy is updated too, so play uses the refreshed sign.
        downloadItem.userSign = userSign
        activity.play(downloadItem)
    }

}
