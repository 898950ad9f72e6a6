package com.quavivik.ralnotor.bridge.service.download

import android.content.Context

import com.quavivik.ralnotor.bridge.service.danmu.model.DanmuChatMsgInfoModel

import io.reactivex.Observable

/**
 * CCOCSDownloadService下载service
 */
interface CCOCSDownloadService<T,P> {

    /**
     * OCS添加下载
     * finishCallback为相应的添加下载的结果
     */
    fun addOCSDownloadInfo(ocsDownloadInfoVos: Array<P>, finishCallback: ((Boolean, Int?, List<Long>?) -> Unit))

    /**
     * 更新课程的用户签名
     */
    fun updateDownloadLessonUserSign(lessonId: Long, contentId: Long, classId: Long, userSign: String)

    /**
     * 查询contentId和classId下课程的下载状态
     */
    fun queryCourseDownloadStatus(contentId: Long, classId: Long): Observable<T>

    /**
     * 查询courseId下指定课节的下载状态
     */
    fun queryLessonsDownloadStatus(courseId: Long, lessonIds: List<Long>)

    /**
     * 查询是否有下载记录
     */
    fun queryCourseDownloadStatus(
        contentId: Long,
        classId: Long,
        finishCallback: (Pair<Boolean, T?>) -> Unit
    )

    /**
     * 查询是否有下载记录
     */
    fun queryCourseDownloadStatus(
        contentId: Long,
        finishCallback: (Pair<Boolean, T?>) -> Unit
    )

    /**
     * 查询是否允许缓存
     */
    fun queryDownloadEnableCache(
        context: Context,
        userId: String,
        coursewareId: Long,
        userSign: String,
        tenantId: String,
        successCallBack: (Boolean) -> Unit,
        failureCallBack: (OCSEnableCacheResult) -> Unit
    )

    /**
     * 数据迁移是否完成
     */
    fun isDataDigrationSuccess(context: Context): Boolean

    /**
     * 下载数据是否已补全
     */
    fun isDownloadDataComplement(context: Context): Boolean

    /**
     * 下载状态是否为已完成
     */
    fun isDownloadCompleted(ocsDownloadStatus: Int): Boolean

    /**
     * 是否在播放器中
     */
    fun isInPlayer(): Boolean

    /**
     * 修改字幕设置
     */
    fun updateSrtSetting(
        context: Context,
        userId: Long,
        videoId: Long,
        srtList: ArrayList<DanmuChatMsgInfoModel.VideoSrtModel>
    )

    /**
     * 更新该用户对某Lesson的播放进度
     */
    fun updateDownloadLessonProgress(context: Context, userId: Long,lessonId: Long, courseId : Long, progress: Long)

}
