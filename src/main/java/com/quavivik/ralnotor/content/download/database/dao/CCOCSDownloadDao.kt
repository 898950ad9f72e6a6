package com.quavivik.ralnotor.content.download.database.dao

import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadExtraVo

/**
 * Storage for downloaded lessons, looked up by user, content id and course. Content ids are passed
 * as strings, while user and course ids are passed as Long. The two queryItemById overloads differ
 * in scope: without classId a content id is looked up across all courses, and with it only inside
 * that course. queryAllItems takes no user id, so it spans every account; the other queries take a
 * user id. The list queries may return null rather than an empty list. updateOCSDownloadModifyTime
 * accepts a null time. Most updates take the whole extraVo, which identifies the row.
 */
interface CCOCSDownloadDao {

    /**
     * 插入下载条目
     * @param extraVo OCSDownloadExtraVo
     * @return Boolean
     */
    fun insertItem(extraVo: OCSDownloadExtraVo):Boolean

    /**
     * 插入下载条目
     * @param extraVos List<OCSDownloadExtraVo>
     * @return Boolean
     */
    fun insertItems(extraVos: List<OCSDownloadExtraVo>): Boolean

    /**
     * 更新下载条目
     * @param extraVo OCSDownloadExtraVo
     * @return Boolean
     */
    fun updateItem(extraVo: OCSDownloadExtraVo): Boolean

    /**
     * 更新下载条目
     * @param extraVo OCSDownloadExtraVo
     * @return Boolean
     */
    fun updateItemWithoutCourseId(extraVo: OCSDownloadExtraVo): Boolean

    /**
     * 更新下载状态
     * @param extraVo OCSDownloadExtraVo
     * @param status Int
     * @return Boolean
     */
    fun updateOCSDownloadStatus(extraVo: OCSDownloadExtraVo, status: Int): Boolean

    /**
     * 更新下载授权信息
     * @param extraVo OCSDownloadExtraVo
     * @param userSign String
     * @return Boolean
     */
    fun updateOCSDownloadUserSign(extraVo: OCSDownloadExtraVo, userSign: String): Boolean

    /**
     * 更新下载文件信息
     * @param extraVo OCSDownloadExtraVo
     * @param filePath String
     * @param fileSize String
     * @return Boolean
     */
    fun updateOCSDownloadFileInfo(extraVo: OCSDownloadExtraVo, filePath: String, fileSize: String): Boolean
    /**
     * 更新错误信息
     * @param extraVo OCSDownloadExtraVo
     * @param errorMsg String
     * @param errorCode Int
     * @return Boolean
     */
    fun updateOCSDownloadErrorInfo(extraVo: OCSDownloadExtraVo, errorMsg: String, errorCode: Int): Boolean

    /**
     * 更新下载时间
     * @param extraVo OCSDownloadExtraVo
     * @param modifyTime Long
     * @return Boolean
     */
    fun updateOCSDownloadModifyTime(extraVo: OCSDownloadExtraVo, modifyTime: Long?): Boolean

    /**
     * 更新下载大小
     * @param extraVo OCSDownloadExtraVo
     * @param downloadSize Long
     * @return Boolean
     */
    fun updateOCSDownloadSize(extraVo: OCSDownloadExtraVo, downloadSize: Long, fileSize: Long): Boolean

    /**
     * 根据vid查课时
     * @param userId Long
     * @param contentId String
     * @return OCSDownloadExtraVo
     */
    fun queryItemById(userId: Long, contentId: String): OCSDownloadExtraVo?

    /**
     * 根据id和课程查询课时
     * @param userId Long
     * @param contentId String
     * @param classId Long
     * @return OCSDownloadExtraVo
     */
    fun queryItemById(userId: Long, contentId: String, classId: Long): OCSDownloadExtraVo?

    /**
     * 批量删除课时
     * @param items List<OCSDownloadExtraVo>
     * @return Boolean
     */
    fun deleteItems(items: List<OCSDownloadExtraVo>): Boolean

    /**
     * 删除课时
     * @param extraVo OCSDownloadExtraVo
     * @return Boolean
     */
    fun deleteItem(extraVo: OCSDownloadExtraVo): Boolean


    /**
     * 下载等待或进行中
     * @param userId Long
     * @return Boolean
     */
    fun queryDownloadingOrWaiting(userId: Long): Boolean

    /**
     * 查询下载完成课时
     * @param userId Long//用户ID
     * @param status Int//下载状态
     * @return List<OCSDownloadExtraVo>?
     */
    fun queryCompleteItemsByStatus(userId: Long, status: Int): MutableList<OCSDownloadExtraVo>?

    /**
     * 查询所有课时
     * @return MutableList<OCSDownloadExtraVo>
     */
    fun queryAllItems(): MutableList<OCSDownloadExtraVo>?


    /**
     * 查询未完成视频
     * @param userId Long//用户ID
     * @param status Int//下载状态
     * @return List<OCSDownloadExtraVo>?
     */
    fun queryUnCompleteItems(userId: Long, status: Int): MutableList<OCSDownloadExtraVo>?

    /**
     * 更新有效时间
     * @param effectTime String
     * @return Boolean
     */
    fun updateOCSDownloadEffectiveTime(extraVo: OCSDownloadExtraVo, effectTime: String): Boolean
    /**
     * 查询专辑下的视频
     * @param userId Long
     * @param classId Long
     * @return MutableList<OCSDownloadExtraVo>?
     */
    fun queryItemsOfClass(userId: Long, classId: Long): MutableList<OCSDownloadExtraVo>?

    /**
     * 更新状态
     * @param extraVo OCSDownloadExtraVo
     * @param enabled Boolean
     * @return Boolean
     */
    fun updateOCSDownloadEnabledStatus(extraVo: OCSDownloadExtraVo, enabled: Boolean): Boolean
}
