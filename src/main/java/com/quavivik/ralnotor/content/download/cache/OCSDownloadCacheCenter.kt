/*
 * Keeps an in-memory status table per course and per lesson for downloads. Missing entries are
 * filled from the local download database, and the whole course's statuses are pushed to the UI
 * notify proxy. queryLessonsDownloadStatus reads the cache first and falls back to the DAO for
 * each lesson. It writes the results back, then delivers them through RxJavaHelper.HJ_MAIN to
 * notifyCacheDownloadStatus. addNewCompleteData inserts or overwrites a single entry, and
 * clearUserDownloadStatusCache empties the whole table.
 */
package com.quavivik.ralnotor.content.download.cache

import android.annotation.SuppressLint
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.download.vo.OCSDownloadStatusNotifyVo
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.content.download.database.CCOCSDownloadDaoUtils
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadExtraVo
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadStatusVo
import io.reactivex.Observable

/**
 * describe: 下载状态缓存中心
 */
@SuppressLint("CheckResult")
object OCSDownloadCacheCenter {

    private val TAG: String = "OCSDownloadCacheCenter"

    /**
     * 缓存机制
     * [ course: { content: status } ]
     * 缓存视频单元的状态
     */
    private val mCacheDownloadStatus = mutableMapOf<Long, MutableMap<Long, OCSDownloadStatusVo>>()

    /**
     * 查询课时下载状态
     * @param courseId Long
     * @param lessons List<Long>
     */
    @Synchronized
    fun queryLessonsDownloadStatus(courseId: Long, lessons: List<Long>?) {
        // Non-positive course ids and null or empty lesson lists return without querying or
        // notifying.
        if (courseId <= 0 || lessons.isNullOrEmpty()) {
            return
        }
        Observable.create<MutableMap<Long, MutableMap<Long, OCSDownloadStatusVo>>> { emitter ->
            val cache = mutableMapOf<Long, MutableMap<Long, OCSDownloadStatusVo>>()
            //查询课程下的所有视频下载状态
            val cacheCourse = mCacheDownloadStatus[courseId] ?: mutableMapOf()
            val curUid = CCAccountSDK.getInstance().userId
            lessons.forEach { contentId ->
                val status = if (cacheCourse.keys.contains(contentId)) {
                    cacheCourse[contentId]
                } else {
                    // Cache miss: the row is looked up by current user, content id as text and
                    // course id, so rows of other accounts never match.
                    val item = CCOCSDownloadDaoUtils.getCCOCSDownloadDao().queryItemById(curUid.toLong(), contentId.toString(), courseId)
                    if (null != item) {
                        OCSDownloadStatusVo(contentId, courseId, item.status)
                    } else {
                        // 未下载
                        OCSDownloadStatusVo(contentId, courseId, -1)
                    }
                }
                // Every lesson, cached or loaded, is written back, so a -1 "not downloaded" result
                // is cached too and will not be rechecked.
                status?.let {
                    cacheCourse[contentId] = it
                }
            }
            if (cacheCourse.isNotEmpty()) {
                cache[courseId] = cacheCourse
                // Storing the same map object makes the database results visible to later calls
                // and to addNewCompleteData.
                mCacheDownloadStatus[courseId] = cacheCourse
            }
            // The emitted map carries every cached status of this course, not only the requested
            // lessons; cached {1, 2} plus a request for [3] notifies all three.
            emitter.onNext(cache)
            emitter.onComplete()
        }.compose(RxJavaHelper.HJ_MAIN()).subscribe({ map ->
            notifyCacheDownloadStatus(courseId, map)
        }, { e ->
            e.printStackTrace()
            LogUtils.e(TAG, "queryLessonsDownloadStatus FAILED --> ")
        })
    }

    /**
     * 通知课程下所有视频下载状态
     * @param courseId Long
     * @param cacheMap Map<Long, Map<Long, OCSDownloadStatusVo>>?
     */
    private fun notifyCacheDownloadStatus(courseId: Long, cacheMap: Map<Long, Map<Long, OCSDownloadStatusVo>>?) {
        if (null == cacheMap || !cacheMap.keys.contains(courseId)) {
            return
        }
        val contents = cacheMap[courseId]?.values ?: return
        val statusList = mutableListOf<OCSDownloadStatusVo>()
        // Values are copied into a list so the notify object does not hold the live map view.
        statusList.addAll(contents)
        var statusVo = OCSDownloadStatusNotifyVo(courseId, statusList)
        ProxyFactory.getInstance().uiNotifyProxy.notifyOCSDownloadStatusChange(statusVo)
        LogUtils.d(TAG, "notifyCacheDownloadStatus --> ")
    }

    /**
     * 清除下载状态缓存
     */
    fun clearUserDownloadStatusCache() {
        mCacheDownloadStatus.clear()
    }

    /**
     * 添加新的下载完成数据
     * @param extraVo OCSDownloadExtraVo
     */
    @Synchronized
    fun addNewCompleteData(extraVo: OCSDownloadExtraVo?) {
        if (null == extraVo) {
            return
        }
        // When the course has no entry yet, an empty map is created and registered before use.
        val course = mCacheDownloadStatus[extraVo.courseId] ?: mutableMapOf<Long, OCSDownloadStatusVo>().apply {
            mCacheDownloadStatus[extraVo.courseId] = this
        }
        // Uses the same course and content keys as queryLessonsDownloadStatus, so a later query
        // returns this status instead of reading the database.
        course[extraVo.contentId.toLong()] = OCSDownloadStatusVo(extraVo.contentId.toLong(), extraVo.courseId, extraVo.status)
    }
}
