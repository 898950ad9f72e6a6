/*
 * Handles the answer to whether caching may be enabled. On false it shows a toast, hides the
 * loading view and leaves the screen. On true it resets the selection UI and submits
 * downloadInfoVos to the service. The service's reply rolls back each failed lesson in the
 * activity's sets, adds it to failLessonList, lists failed lesson indexes in a toast, refreshes
 * the list and reacts to the result code. The activity's lesson sets are read and changed
 * directly, so they must be filled before invoke runs.
 */
package com.quavivik.ralnotor.content.download.ui

import android.view.View
import android.widget.Toast
import com.quavivik.ralnotor.bridge.service.download.CCOCSDownloadService
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.content.ocsdownload.R
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadExtraVo

internal class CacheEnabledCallback(
    private val activity: ProgramDownloadCatalogueActivity,
    private val service: CCOCSDownloadService<OCSDownloadExtraVo, OCSDownloadExtraVo>,
    private val downloadInfoVos: ArrayList<OCSDownloadExtraVo>,
    private val failLessonList: ArrayList<Long>
) : (Boolean) -> Unit {
    override fun invoke(p: Boolean) {
        // When caching is refused, no task is submitted and the screen is closed through
        // onBackAction.
        if (!p) {
            ToastUtils.showShortToast(activity, R.string.cc_core_program_content_disable_cache)
            activity.mLoadingView.visibility = View.GONE
            activity.onBackAction()
            return
        }
        // The count is set from the uncomplete set as it stands before the reply, and failed
        // lessons are subtracted from it later, one by one.
        activity.updateMyCacheTaskCount(activity.mAllUnCompleteLessonSet.size)
        activity.updateSelectedCount(0)
        activity.mSelectedLessonSet.clear()
        activity.checkAllItemDownloadStatus()
        activity.mDownloadCatalogueAdapter?.notifyDataSetChanged()

        // The reply's first argument is ignored. When failLessonIds is null no rollback runs, and
        // when code is null no branch of the when matches.
        service.addOCSDownloadInfo(downloadInfoVos.toTypedArray()) { _, code: Int?, failLessonIds: List<Long>? ->
            failLessonIds?.let {
                for (lessonId in it) {
                    activity.updateItemDownloadStatus(lessonId, false)
                    activity.mDownloadAddedLessonSet.remove(lessonId)
                    activity.mAllUnCompleteLessonSet.remove(lessonId)
                    activity.updateMyCacheTaskCount(activity.mAllUnCompleteLessonSet.size)
                    // failLessonList is passed in and may already hold entries, and those are also
                    // included in the toast below.
                    failLessonList.add(lessonId)
                }
            }
            if (failLessonList.isNotEmpty()) {
                // only the first five lesson indexes are listed in the toast
                val failLessonIndex = failLessonList.map {
                    // A lesson missing from the index map yields null, and sortedBy puts nulls
                    // first. For failed indexes 9, 2, 7, 4, 1, 6 the text is "1, 2, 4, 6, 7, ...".
                    activity.mLessonIndexCacheMap.get(it)
                }.sortedBy { it }.joinToString(limit = 5)

                ToastUtils.showShortToast(
                    activity,
                    activity.getString(
                        R.string.cc_content_download_fail_tip_format,
                        failLessonIndex
                    )
                )
            }
            activity.checkAllItemDownloadStatus()
            activity.mDownloadCatalogueAdapter?.notifyDataSetChanged()

            // result codes reported by the download service
            when (code) {
                // Codes other than 0, 8, 9 and 10 show nothing.
                8 -> ToastUtils.showToast(
                    activity,
                    activity.getString(R.string.cc_content_sdcard_invalid),
                    Toast.LENGTH_SHORT
                )
                9 -> ToastUtils.showToast(
                    activity,
                    activity.getString(R.string.cc_content_sdcard_full),
                    Toast.LENGTH_SHORT
                )

                10 -> ToastUtils.showToast(
                    activity,
                    activity.getString(R.string.cc_content_download_url_add_error),
                    Toast.LENGTH_SHORT
                )

                // Only code 0 notifies the shared UI proxy that downloading data changed.
                0 -> {
                    LogUtils.d("", "add download task success...")
                    ProxyFactory.getInstance().uiNotifyProxy.notifyDownloadingDataChanged()
                }
            }

            // The loading view is hidden on every reply, whatever the code.
            activity.mLoadingView.visibility = View.GONE
        }
    }

}
