/*
 * Reverts the lessons still in mSelectedLessonSet after caching could not be enabled. Each lesson
 * leaves the added and uncomplete sets, is marked not downloaded and selected again. Then the
 * list, task count and download status are refreshed and a network retry toast is shown. The
 * result argument is not read.
 */
package com.quavivik.ralnotor.content.download.ui

import android.view.View
import com.quavivik.ralnotor.bridge.service.download.OCSEnableCacheResult
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.content.ocsdownload.R

internal class NetworkRetryCallback(
    private val activity: ProgramDownloadCatalogueActivity,
) : (OCSEnableCacheResult) -> Unit {
    override fun invoke(result: OCSEnableCacheResult) {
        activity.mLoadingView.visibility = View.GONE
        for (lessonId in activity.mSelectedLessonSet) {
            activity.mDownloadAddedLessonSet.remove(lessonId)
            activity.mAllUnCompleteLessonSet.remove(lessonId)
            activity.updateItemDownloadStatus(lessonId, false)
            activity.updateItemSelectStatus(lessonId, true)
        }
        activity.mDownloadCatalogueAdapter?.notifyDataSetChanged()
        activity.updateMyCacheTaskCount(activity.mAllUnCompleteLessonSet.size)
        activity.checkAllItemDownloadStatus()
        ToastUtils.showShortToast(activity, R.string.cc_pubres_network_retry_tip)

    }

}
