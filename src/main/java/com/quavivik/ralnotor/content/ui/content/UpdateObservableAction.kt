/*
 * Handles one change notification, made of a java.util.Observable and its payload, for the program
 * detail page. It branches on the kind of observable and the type of the payload. The subscribe
 * branch and the type-10 download branch patch the series item at fragment.mSeriesPosition, and
 * the follow branch patches the teacher item at mTeacherPosition. Each then calls
 * notifyItemChanged with payload true. The type-3 branch instead asks the download service for the
 * course status and passes the converted result to updateDownloadStatus.
 */
package com.quavivik.ralnotor.content.ui.content

import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.service.download.CCOCSDownloadService
import com.quavivik.ralnotor.business.CommonChangeObservable
import com.quavivik.ralnotor.business.content.observable.ProgrammeSubscribeObservable
import com.quavivik.ralnotor.business.content.vo.ProgrammeSubscribeNtfVo
import com.quavivik.ralnotor.business.download.vo.OCSDownloadStatusNotifyVo
import com.quavivik.ralnotor.business.tgroup.`object`.UserFollowRelationNotify
import com.quavivik.ralnotor.business.tgroup.observer.UserFollowRelationObserver
import com.quavivik.ralnotor.content.ui.content.adapter.model.ProgramSeriesItemVo
import com.quavivik.ralnotor.content.ui.content.adapter.model.ProgramTeacherItemVo
import com.quavivik.ralnotor.content.util.ContentDownloadStatusUtil
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadExtraVo
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadStatusVo
import com.quavivik.common.util.ArrayUtils
import java.util.Observable

internal class UpdateObservableAction(
    private val observable: Observable?,
    private val payload: Any?,
    private val fragment: ProgramDetailFragment
) : () -> Unit {
    override fun invoke() {
        val payloadVo = payload
        if (observable is ProgrammeSubscribeObservable && payloadVo is ProgrammeSubscribeNtfVo) {
            // The position must lie from 1 up to size minus 1. Outside that range, or when the
            // item at the position is of another type, the notification is dropped.
            if (fragment.mSeriesPosition > 0 && fragment.mSeriesPosition < fragment.mProgramItemVos.size) {
                val vo = fragment.mProgramItemVos[fragment.mSeriesPosition]
                if (vo is ProgramSeriesItemVo) {
                    val seriesItemVo = fragment.mProgramItemVos[fragment.mSeriesPosition] as ProgramSeriesItemVo
                    // The count changes only when the subscribed state actually flips. For
                    // example, with isSubscribe true and a count of 10, a repeat notification with
                    // true keeps 10, while one with false gives 9.
                    if (payloadVo.isSubscribe != seriesItemVo.isSubscribe) {
                        if (payloadVo.isSubscribe) {
                            seriesItemVo.subscribeCount += 1
                        } else {
                            seriesItemVo.subscribeCount -= 1
                        }
                    }
                    // This flag is assigned only after the comparison above, which relies on the
                    // old value.
                    seriesItemVo.isSubscribe = payloadVo.isSubscribe
                    fragment.mAdapter.notifyItemChanged(fragment.mSeriesPosition, true)
                }
            }
        } else if (observable is UserFollowRelationObserver && payloadVo is UserFollowRelationNotify) {
            if (fragment.mTeacherPosition > 0 && fragment.mTeacherPosition < fragment.mProgramItemVos.size) {
                val vo = fragment.mProgramItemVos[fragment.mTeacherPosition]
                if (vo is ProgramTeacherItemVo) {
                    val teacherItemVo = fragment.mProgramItemVos[fragment.mTeacherPosition] as ProgramTeacherItemVo
                    // The teacher card's userId goes through toInt before it is compared with the
                    // notification's userId. Notifications for any other user are ignored.
                    if (teacherItemVo.userCard != null && payloadVo.userId == teacherItemVo.userCard!!.userId.toInt()) {
                        // The previous status is read before the next line overwrites it, because
                        // the follow-count decision needs both the old and the new value.
                        val oldStatus = teacherItemVo.userCard!!.relationStatus
                        val wasFollowing = oldStatus == 1 || oldStatus == 3
                        val isFollowing = payloadVo.relationState == 1 || payloadVo.relationState == 3
                        teacherItemVo.userCard!!.relationStatus = payloadVo.relationState
                        // States 1 and 3 count as following. Like the subscribe branch, the count
                        // moves only when this differs from the previous relation status.
                        if (isFollowing != wasFollowing) {
                            if (isFollowing) {
                                teacherItemVo.userCard!!.followedMeCount =
                                    teacherItemVo.userCard!!.followedMeCount + 1
                            } else {
                                teacherItemVo.userCard!!.followedMeCount =
                                    teacherItemVo.userCard!!.followedMeCount - 1
                            }
                        }
                        fragment.mAdapter.notifyItemChanged(fragment.mTeacherPosition, true)
                    }
                }
            }
        } else if (observable is CommonChangeObservable) {
            // For a type-10 change with a download-status payload, the downloadStatus of the
            // series' video items is updated.
            if (observable.type == 10 && payloadVo is OCSDownloadStatusNotifyVo) {
                if (fragment.mSeriesPosition > 0 && fragment.mSeriesPosition < fragment.mProgramItemVos.size) {
                    val vo = fragment.mProgramItemVos[fragment.mSeriesPosition]
                    if (vo is ProgramSeriesItemVo) {
                        val seriesItemVo = fragment.mProgramItemVos[fragment.mSeriesPosition] as ProgramSeriesItemVo
                        val downloadList: List<OCSDownloadStatusVo>? = payloadVo.data
                        // If either the series items or the status list is empty, nothing is
                        // matched, but the item is still refreshed below.
                        if (!ArrayUtils.isEmpty(seriesItemVo.items) && !ArrayUtils.isEmpty(downloadList)) {
                            // Every status is checked against every item. If the list contains the
                            // same contentId more than once, the later status wins.
                            for (statusVo in downloadList!!) {
                                for (itemVo in seriesItemVo.items!!) {
                                    if (itemVo.isVideo() && itemVo.videoInfo != null && itemVo!!.videoInfo!!.videoId == statusVo.contentId) {
                                        itemVo.videoInfo?.let {
                                            it.downloadStatus = statusVo.downloadStatus
                                        }
                                    }
                                }
                            }
                        }
                        // The refresh runs even when no video matched.
                        fragment.mAdapter.notifyItemChanged(fragment.mSeriesPosition, true)
                    }
                }
            } else if (observable.type == 3) { // 重新查询课程下载状态
                // If the download service is not registered, or its query returns null, this
                // branch does nothing.
                val ocsDownloadService = BridgeServiceManager.getInstance().getService(CCOCSDownloadService::class.java)
                if (ocsDownloadService != null) {
                    // The query uses the fragment's current mVideoId and mSeriesId, read at the
                    // moment the notification is handled.
                    val observable = ocsDownloadService.queryCourseDownloadStatus(fragment.mVideoId, fragment.mSeriesId)
                    if (observable != null) {
                        // An OCSDownloadExtraVo result is converted through
                        // ContentDownloadStatusUtil. Any other value, and any error, sets the
                        // status to 0.
                        observable.subscribe({ data ->
                            if (data != null && data is OCSDownloadExtraVo) {
                                fragment.updateDownloadStatus(
                                    ContentDownloadStatusUtil.convertDownloadStatus(data.status)
                                )
                            } else {
                                fragment.updateDownloadStatus(0)
                            }
                        }, { t ->
                            fragment.updateDownloadStatus(0)
                        })
                    }
                }
            }
        }
    }
}
