/*
 * Copies every record held by the OCS download manager into the app's own download table, guarded
 * by a stored migration flag that this object only reads. checkDataMigrate either emits true at
 * once or runs getAllItems, which queries the manager, converts the records through
 * makeupQueryedData and inserts them as one batch. The resulting Observable emits the insert
 * result, or true when there is nothing to insert.
 */
package com.quavivik.ralnotor.content.download.migrate

import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.content.download.CCOCSDownloadContext
import com.quavivik.ralnotor.content.download.database.CCOCSDownloadDaoUtils
import com.quavivik.ralnotor.content.download.`object`.DownloadInfoExt
import com.quavivik.ralnotor.content.download.utils.OCSDownloadSpHelper
import com.quavivik.ralnotor.content.download.utils.OCSDownloadUtils
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadExtraVo
import com.quavivik.common.db.QueryParameter
import com.quavivik.ocs.download.OCSDownloadInfo
import com.quavivik.ocs.download.OCSDownloadManager

import io.reactivex.Observable

/**
 * @description: 数据迁移
 */
object OCSDownloadDataMigrateHelper {

    private const val TAG = "OCSDownloadDataMigrateHelper"

    /**
     * 检查数据迁移
     */
    fun checkDataMigrate(): Observable<Boolean> {

        val ocsDownloadDataDigration = OCSDownloadSpHelper.getOCSDownloadDataDigration(
            CCOCSDownloadContext.getInstance().context)
        LogUtils.d(TAG, "checkDataMigrate --> ocsDownloadDataDigration :: $ocsDownloadDataDigration")
        if (!ocsDownloadDataDigration) {
            //获取 OCS 下载器的所有数据
            return getAllItems()
        } else {
            // The migration is already recorded, so true is emitted without touching either store.
            return Observable.just(true)
        }
    }

    /**
     * 获取全部的数据
     */
    private fun getAllItems(): Observable<Boolean> {
        return Observable.create<Array<OCSDownloadExtraVo>> {
            val parameter = QueryParameter()
            // The query result arrives in a callback; the Observable emits one array from it and
            // completes there, so the chain waits for the manager to answer.
            OCSDownloadManager.instance().query(parameter) { _, data: Array<OCSDownloadInfo>? ->
                LogUtils.d(TAG, "item size :: ${data?.size ?: 0}")
                val makeupQueryedData = makeupQueryedData(data)
                it.onNext(makeupQueryedData)
                it.onComplete()
                false
            }
        }.flatMap {
            // A null or empty array skips the insert and still emits true.
            if (!it.isNullOrEmpty()) {
                //插入新的数据库
                val insertItems = CCOCSDownloadDaoUtils.getCCOCSDownloadDao().insertItems(it.toMutableList())
                LogUtils.d(TAG, "all items inserted into new Dao")
                return@flatMap Observable.just(insertItems)
            } else {
                LogUtils.d(TAG, "no items need to insert")
                return@flatMap Observable.just(true)
            }
        }
    }

    /**
     * Builds one OCSDownloadExtraVo per record from the extra data parsed out of it, overlaid with
     * the record's own download fields; records whose parsed extraVo is null are dropped, and a
     * null input gives an empty array.
     */
    private fun makeupQueryedData(items: Array<OCSDownloadInfo>?): Array<OCSDownloadExtraVo> {
        val list = ArrayList<OCSDownloadExtraVo>()
        items?.apply {
            for (item in this) {
                //解析旧版本老数据，需要进行业务参数的解析处理
                val info = DownloadInfoExt(item)
                OCSDownloadUtils.parseExtraData(info)
                info.extraVo?.also {
                    it.apply {
                        filePath = info.filePath
                        userId = info.userId
                        userSign = info.userSign
                        ocsId = info.lessonId
                        LogUtils.d("OCS_TEST", "lessonId == ${info.lessonId}")
                        status = info.downloadStatus
                        contentName = info.lessonName
                        downloadUrl = info.downloadUrl
                        tenantId = info.tenantId
                        lessonVersion = info.lessonVersion
                        downloadId = info.id
                        addTime = info.addTime
                        modifyTime = info.modifyTime
                        fileSize = info.fileSize
                        downloadSize = info.downloadedSize
                        errorCode = info.errorCode
                        // Migrated rows are flagged as old and not yet complemented, so
                        // OCSDownloadDataComplementHelper later picks up those with contentType 0.
                        isOldVersion = true
                        isDataComplement = false
                        // A classId that is not a number sets neither courseId nor groupId; a
                        // numeric one becomes the course id, together with className, for seller
                        // courses, and the group id otherwise.
                        info.classId.toLongOrNull()?.also { classIdValue ->
                            if (isSellerCourse) {
                                courseId = classIdValue
                                courseName = info.className
                            } else {
                                groupId = classIdValue
                            }
                        }
                        list.add(this)
                    }
                }
                LogUtils.d(TAG, info.toString())
            }
        }
        return list.toTypedArray()
    }
}
