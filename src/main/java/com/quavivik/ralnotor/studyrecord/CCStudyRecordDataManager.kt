/*
 * Collects study records per batchId, drops invalid or unchanged ones, and either reports them
 * online or stores them in the local database for a later bulk upload. Registering a listener
 * starts a timer that pulls the listener's current record and passes it to uploadStudyRecord. That
 * method checks the record in filterStudyRecordData against the last accepted record in
 * mRecordDataMap. A registered user with network gets an online report: the row is deleted on
 * success or inserted on failure. In every other case the row is inserted locally.
 * getStudyRecordUploadObservable later reads stored rows for the user and the local anonymous id
 * and reports them offline in batches of MAX_REPORT_RECORD_COUNT.
 * unRegisterStudyRecordDataListener stops the timer and clears the batch's cached state.
 */
package com.quavivik.ralnotor.studyrecord

import com.ralnotor.support.tool.Tool
import com.quavivik.ralnotor.account.CCAccountDataManager
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.service.record.listener.StudyRecordListener
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.model.BooleanResponseData
import com.quavivik.ralnotor.model.record.StudyRecord
import com.quavivik.ralnotor.model.record.StudyRecordReportType
import com.quavivik.ralnotor.studyrecord.db.UserStudyRecordDatabase
import com.quavivik.ralnotor.studyrecord.db.UserStudyRecordEntity
import com.quavivik.ralnotor.studyrecord.remote.UserStudyRecordApi
import com.quavivik.ralnotor.studyrecord.vo.UserStudyRecordOfflineVo
import com.quavivik.ralnotor.studyrecord.vo.UserStudyRecordOnlineVo
import com.quavivik.common.util.ArrayUtils
import com.quavivik.common.util.NetworkUtils
import com.quavivik.framework.app.RunTimeManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Singleton holding, per batchId, the registered listener, the last accepted record and the
 * polling subscription. The maps are plain HashMaps, read on the executor scheduler by the polling
 * task and written from the caller's thread, so every access holds this object's lock.
 */
object CCStudyRecordDataManager {

    /**
     * Listener per batchId; an entry here also means a polling timer is running for that batch.
     */
    private val mRecordListenerMap = HashMap<Long, StudyRecordListener<StudyRecord>>()
    /**
     * Last record accepted by filterStudyRecordData per batchId, compared against to detect
     * duplicates; cleared on unregister.
     */
    private val mRecordDataMap = HashMap<Long, StudyRecord>()
    /**
     * Polling subscription per batchId, kept so unregister can dispose it.
     */
    private val mDisposableMap = HashMap<Long, Disposable>()

    /**
     * Retrofit service built with the token interceptor, used for both the online and the offline
     * report.
     */
    private val mStudyRecordApi: UserStudyRecordApi = CCRetrofit.createServiceWithTokenInterceptor(UserStudyRecordApi::class.java)
    /**
     * DAO from the database opened with the application context.
     */
    private val mStudyRecordDao = UserStudyRecordDatabase.getInstance(RunTimeManager.instance().applicationContext).getUserStudyRecordDao()


    @Synchronized
    fun registerStudyRecordDataListener(
        batchId: Long,
        listener: StudyRecordListener<StudyRecord>
    ) {
        // A second registration for the same batchId is ignored and keeps the first listener and
        // timer, so a new listener needs an unregister first.
        if (!mRecordListenerMap.containsKey(batchId)) {
            mRecordListenerMap[batchId] = listener
            // First tick comes after INTERVAL_TIME_LIMIT seconds (60), then one every 60 seconds;
            // subscription and ticks run on the executor scheduler.
            val disposable = Observable.interval(
                INTERVAL_TIME_LIMIT,
                INTERVAL_TIME_LIMIT,
                TimeUnit.SECONDS
            )
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(HJExecutorManager.executeScheduler())
                .subscribe({
                    // The lookup takes this object's lock because the tick runs off the
                    // registering thread; getStudyRecord itself is called after the lock is
                    // released.
                    val studyRecord = synchronized(CCStudyRecordDataManager) { mRecordListenerMap[batchId] }?.getStudyRecord()
                    if (studyRecord != null) {
                        // The record still goes through the filter, so an unchanged record on a
                        // later tick is dropped rather than sent again.
                        uploadStudyRecord(studyRecord)
                        LogUtils.d("study_record", "interval post $studyRecord")
                    } else {
                        LogUtils.d("study_record", "interval post is null ")
                    }
                },
                    {
                        // An error ends the interval stream, and the map entry still blocks
                        // re-registration, so no more ticks come until the batch is unregistered
                        // and registered again.
                        LogUtils.d("study_record", "interval post is error ")
                    }
                )
            mDisposableMap[batchId] = disposable
        }
    }

    @Synchronized
    fun unRegisterStudyRecordDataListener(batchId: Long) {
        // Without a cached record, the next valid record for this batchId passes the duplicate
        // check.
        mRecordListenerMap.remove(batchId)
        mRecordDataMap.remove(batchId)
        mDisposableMap[batchId]?.dispose()
        mDisposableMap.remove(batchId)
    }


    /**
     * The callback runs on the main thread with true only after the server confirms; stored or
     * failed cases pass false, and a filtered record invokes no callback.
     */
    fun uploadStudyRecord(studyRecord: StudyRecord, callBack: ((Boolean) -> Unit)? = null) {
        filterStudyRecordData(studyRecord.batchId, studyRecord)?.let {
            // The list always holds exactly one entity, which is why every branch below uses index
            // 0.
            val studyRecordList = getStudyRecordList(it)
            // Online reporting needs both a registered account and an available network.
            if (CCAccountSDK.getInstance().isRegisterUser && NetworkUtils.isNetWorkAvailable(RunTimeManager.instance().applicationContext)) {
                val bodyMap = LinkedHashMap<String, List<UserStudyRecordOnlineVo>?>()
                bodyMap["recordList"] = convertRecordEntityToRecordOnlineVo(studyRecordList)
                // The request body is a single recordList key holding the converted entities.
                mStudyRecordApi.reportOnlineStudyRecord(bodyMap).subscribeOn(HJExecutorManager.executeScheduler())
                    .observeOn(HJExecutorManager.executeScheduler())
                    .subscribe({ data ->
                        if (data.isSuccess && (data.data as BooleanResponseData).isSuccess) {
                            // Success needs both the envelope flag and the BooleanResponseData
                            // flag; the log says the upload succeeded and the local copy is
                            // deleted.
                            LogUtils.d("study_record", "uploadStudyRecord --> 上传成功，删除本地")
                            // Asks the DAO to delete this entity from local storage once the
                            // server has accepted it.
                            removeLocalStudyRecord(studyRecordList[0])
                            Tool.runOnMain {
                                callBack?.invoke(true)
                            }
                        } else {
                            LogUtils.d("study_record", "uploadStudyRecord --> 上传失败，保存本地")
                            // A rejected report is stored locally, so a later
                            // getStudyRecordUploadObservable call can send it.
                            saveStudyRecordToLocal(studyRecordList[0])
                            Tool.runOnMain {
                                callBack?.invoke(false)
                            }
                        }
                    }, {
                        // A request error is handled like a rejection: the record is stored
                        // locally and the callback gets false.
                        LogUtils.d("study_record", "uploadStudyRecord --> 上传出错，保存本地")
                        saveStudyRecordToLocal(studyRecordList[0])
                        Tool.runOnMain {
                            callBack?.invoke(false)
                        }
                    })
            } else {
                // The log says the user is anonymous or there is no network, so the record is
                // saved locally.
                LogUtils.d("study_record", "uploadStudyRecord --> 匿名用户或没有网络，保存本地")
                saveStudyRecordToLocal(studyRecordList[0])
                Tool.runOnMain {
                    callBack?.invoke(false)
                }
            }
        } ?: LogUtils.d("study_record", "uploadStudyRecord --> 该记录被过滤，不上传")
    }


    /**
     * Runs the insert on the executor scheduler without waiting; the disposable is not kept, so
     * the insert cannot be cancelled.
     */
    private fun saveStudyRecordToLocal(record: UserStudyRecordEntity) {
        Observable.create<Any> {
            mStudyRecordDao.insertStudyRecord(record)
        }.subscribeOn(HJExecutorManager.executeScheduler())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Same pattern as saveStudyRecordToLocal, for a delete.
     */
    private fun removeLocalStudyRecord(record: UserStudyRecordEntity) {
        Observable.create<Any> {
            mStudyRecordDao.deleteUserStudyRecord(record)
        }.subscribeOn(HJExecutorManager.executeScheduler())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Returns the record to send, or null to skip it; the lock guards its reads and writes of
     * mRecordDataMap.
     */
    @Synchronized
    private fun filterStudyRecordData(batchId: Long, studyRecord: StudyRecord?): StudyRecord? {
        if (studyRecord == null) {
            return null
        } else {
            // A non-positive contentId or a zero studyTime or contentDuration rejects the record
            // without touching the cache.
            if (studyRecord.contentId <= 0L ||
                studyRecord.studyTime.toInt() == 0 ||
                studyRecord.contentDuration.toInt() == 0
            ) {
                LogUtils.d("study_record", "filterStudyRecordData contentId  :" +studyRecord.contentId)
                LogUtils.d("study_record", "filterStudyRecordData studyTime  :" +studyRecord.studyTime)
                LogUtils.d("study_record", "filterStudyRecordData duration   :" +studyRecord.contentDuration)
                return null
            } else {
                var isModified = false
                // A FINISH report passes even when unchanged, unless the cached record is already
                // FINISH.
                var isFinishType = studyRecord.reportType.toInt() == StudyRecordReportType.FINISH.value
                val tempStudyRecord: StudyRecord? = mRecordDataMap[batchId]
                // The first valid record for a batch is always accepted and cached.
                if (tempStudyRecord == null) {
                    isModified = true
                    mRecordDataMap[batchId] = studyRecord
                } else {
                    // Accepting a FINISH record caches FINISH as the reportType, so a repeat
                    // FINISH with the same time and position is then dropped.
                    if (tempStudyRecord.reportType.toInt() == StudyRecordReportType.FINISH.value) {
                        isFinishType = false
                    }
                    // Only a change in studyTime or studyPosition counts as new; a change in
                    // endTime alone does not.
                    if (tempStudyRecord.studyTime != studyRecord.studyTime ||
                        tempStudyRecord.studyPosition != studyRecord.studyPosition
                    ) {
                        isModified = true
                        mRecordDataMap[batchId] = studyRecord
                    }
                }
                LogUtils.d("study_record", "filterStudyRecordData isModified   : $isModified")
                LogUtils.d("study_record", "filterStudyRecordData isFinishType : $isFinishType")
                // Example: cached time 30 and position 30, incoming non-FINISH record with time 30
                // and position 30, so isModified and isFinishType are both false and null is
                // returned.
                return if (!isModified && !isFinishType) {
                    null //重复了
                } else {
                    // When an unchanged FINISH record passes, the cache is not replaced, so its
                    // endTime and reportType are copied from the incoming record; the cached
                    // instance itself is returned.
                    mRecordDataMap[batchId]?.endTime = studyRecord.endTime
                    mRecordDataMap[batchId]?.reportType = studyRecord.reportType
                    mRecordDataMap[batchId]
                }
            }
        }
    }

    /**
     * Builds a one-element list with a database entity copied from the record; studyPosition is
     * converted with toLong.
     */
    private fun getStudyRecordList(record: StudyRecord): MutableList<UserStudyRecordEntity> {
        val list = mutableListOf<UserStudyRecordEntity>()
        val entity = UserStudyRecordEntity()
        entity.batchId = record.batchId
        entity.startTime = record.startTime
        entity.endTime = record.endTime
        entity.studyPosition = record.studyPosition.toLong()
        entity.studyTime = record.studyTime
        entity.contentDuration = record.contentDuration
        entity.contentId = record.contentId
        entity.contentType = record.contentType
        entity.reportType = record.reportType

        entity.userId = record.userId

        list.add(entity)
        return list
    }

    /**
     * Registered users get a cold observable that reads stored rows on subscription and emits one
     * value per batch response; other users get a single true without touching the database.
     */
    fun getStudyRecordUploadObservable(userId: Long): Observable<Boolean> {
        LogUtils.d("study_record", "getStudyRecordUploadObservable start --> ")
        if (CCAccountSDK.getInstance().isRegisterUser) { //注册用户，上传学习记录
            return Observable.create<List<Observable<Boolean>>> {
                val userStudyRecords = mStudyRecordDao.queryUserStudyRecordsById(userId)
                //出注册用户上传的数据  匿名用户的数据也上传
                val anonymousUserStudyRecords =
                    mStudyRecordDao.queryUserStudyRecordsById(
                        CCAccountDataManager.getInstance().localAnonymousId.toLong()
                    )

                if (!ArrayUtils.isEmpty(anonymousUserStudyRecords)) {
                    // Anonymous rows are appended after the user's own rows, so both go out in the
                    // same batches.
                    userStudyRecords.addAll(anonymousUserStudyRecords)
                }
                if (!ArrayUtils.isEmpty(userStudyRecords)) {
                    LogUtils.d("study_record", "userStudyRecords : ${userStudyRecords.size} || userId : $userId")
                    // Example: 120 rows with a limit of 50 give batches of 50, 50 and 20.
                    val userStudyRecordList = splitUserStudyRecordList(
                        userStudyRecords,
                        MAX_REPORT_RECORD_COUNT
                    )
                    val observables = mutableListOf<Observable<Boolean>>()
                    for (recordList in userStudyRecordList) {
                        observables.add(uploadUserStudyRecordObservable(recordList))
                    }
                    // Only the list of request observables is emitted here; merge below subscribes
                    // to them, which starts the requests.
                    it.onNext(observables)
                } else {
                    LogUtils.d("study_record", "userStudyRecords is empty || userId : $userId")
                    // The filter below removes this empty list, so the stream completes without
                    // emitting any value.
                    it.onNext(listOf())
                }
                it.onComplete()
            }
                .filter { observables ->
                    observables.isNotEmpty()
                }
                .flatMap { observables ->
                    Observable.merge(observables)
                }
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(HJExecutorManager.executeScheduler())
        } else {
            return Observable.just(true)
        }
    }


    /**
     * Reports one batch and emits true whether or not the server accepted it; a rejected batch
     * keeps its rows for a later call.
     */
    private fun uploadUserStudyRecordObservable(userStudyRecords: List<UserStudyRecordEntity>): Observable<Boolean> {
        LogUtils.d("study_record", "uploadUserStudyRecordObservable start --> ")
        val bodyMap = LinkedHashMap<String, List<UserStudyRecordOfflineVo>?>()
        bodyMap["recordList"] = convertRecordEntityToRecordOfflineVo(userStudyRecords)
        return mStudyRecordApi.reportOfflineStudyRecord(bodyMap).flatMap { it ->
            if (it.isSuccess && (it.data as BooleanResponseData).isSuccess) {
                LogUtils.d("study_record", "uploadUserStudyRecordObservable success --> ")
                // The delete runs inside flatMap, on the thread that delivers the response.
                mStudyRecordDao.deleteUserStudyRecords(userStudyRecords)
                Observable.just(true)
            } else {
                LogUtils.d("study_record", "uploadUserStudyRecordObservable failed --> ")
                Observable.just(true)
            }
        }
    }

    /**
     * Returns consecutive subList views of at most groupSize elements, which share the source list
     * and depend on it not changing structurally.
     */
    private fun splitUserStudyRecordList(
        list: MutableList<UserStudyRecordEntity>,
        groupSize: Int
    ): MutableList<MutableList<UserStudyRecordEntity>> {
        val length = list.size
        //计算可以分成多少组
        val num = length / groupSize + 1
        val newList = mutableListOf<MutableList<UserStudyRecordEntity>>()
        for (i in 0 until num) {
            //开始位置
            val fromIndex = i * groupSize
            //结束位置
            var toIndex = (i + 1) * groupSize
            // Clamps the last group to the list end.
            if (toIndex >= length) {
                toIndex = length
            }
            newList.add(list.subList(fromIndex, toIndex))
        }
        // 防止分割出来空的集合
        return newList.filter { it.isNotEmpty() }.toMutableList()
    }


    /**
     * The online body leaves out startTime and endTime; only the offline conversion sends them.
     */
    private fun convertRecordEntityToRecordOnlineVo(recordEntityList: MutableList<UserStudyRecordEntity>): MutableList<UserStudyRecordOnlineVo> {
        val result = mutableListOf<UserStudyRecordOnlineVo>()
        for (userStudyRecord in recordEntityList) {
            result.add(
                UserStudyRecordOnlineVo(
                    userStudyRecord.batchId,
                    userStudyRecord.studyTime,
                    userStudyRecord.studyPosition,
                    userStudyRecord.reportType,
                    userStudyRecord.contentId,
                    userStudyRecord.contentDuration,
                    userStudyRecord.contentType
                )
            )
        }
        return result
    }

    /**
     * Same fields as the online conversion plus startTime and endTime, in constructor order.
     */
    private fun convertRecordEntityToRecordOfflineVo(recordEntityList: List<UserStudyRecordEntity>): MutableList<UserStudyRecordOfflineVo> {
        val result = mutableListOf<UserStudyRecordOfflineVo>()
        for (userStudyRecord in recordEntityList) {
            result.add(
                UserStudyRecordOfflineVo(
                userStudyRecord.batchId,
                userStudyRecord.studyTime,
                userStudyRecord.studyPosition,
                userStudyRecord.reportType,
                userStudyRecord.contentId,
                userStudyRecord.contentDuration,
                userStudyRecord.contentType,
                userStudyRecord.startTime,
                userStudyRecord.endTime
            ))
        }
        return result
    }
}
