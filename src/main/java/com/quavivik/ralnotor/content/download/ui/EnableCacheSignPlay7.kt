package com.quavivik.ralnotor.content.download.ui

import com.quavivik.ralnotor.bridge.service.download.CCOCSDownloadService
import com.quavivik.ralnotor.bridge.service.download.OCSEnableCacheResult
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.content.ocsdownload.R
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadExtraVo

internal class EnableCacheSignPlay7(private val downloadService:CCOCSDownloadService<*,*>, private val downloadItem:OCSDownloadExtraVo,private val userSign:String,private val activity:CourseDownloadedActivity) :
    (OCSEnableCacheResult) -> Unit {
    /**
     * Only result code -994 stores the sign and plays; any other code shows a retry toast and
     * plays nothing.
     */
    override fun invoke(cacheResult:OCSEnableCacheResult){
        // save the refreshed user sign, then play
        if (cacheResult.resultCode == -994) {
            downloadService.updateDownloadLessonUserSign(
                downloadItem.ocsId,
                downloadItem.contentId.toLong(),
                downloadItem.courseId,
                userSign)
            downloadItem.userSign = userSign
            activity.play(downloadItem)
        } else {
            ToastUtils.showShortToast(activity, R.string.cc_pubres_network_retry_tip)
        }
        // This runs on both branches, so after a failed result the page still ends in SUCCESS,
        // with only the toast shown.
        activity.updatePageStatus(CourseDownloadedActivity.PageStatus.SUCCESS)

    }

}
