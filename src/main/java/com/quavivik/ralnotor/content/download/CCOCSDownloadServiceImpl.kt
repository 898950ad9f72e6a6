package com.quavivik.ralnotor.content.download

import android.content.Context
import android.text.TextUtils
import com.quavivik.ocs.download.OCSDownloadStatus
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.service.danmu.model.DanmuChatMsgInfoModel
import com.quavivik.ralnotor.bridge.service.download.CCOCSDownloadService
import com.quavivik.ralnotor.bridge.service.download.OCSEnableCacheResult
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper
import com.quavivik.ralnotor.common.rxjava.exception.RxException
import com.quavivik.ralnotor.common.utils.DeviceUtils
import com.quavivik.ralnotor.common.utils.JSONUtils
import com.quavivik.ralnotor.content.download.cache.OCSDownloadCacheCenter
import com.quavivik.ralnotor.content.download.database.CCOCSDownloadDaoUtils
import com.quavivik.ralnotor.content.download.migrate.OCSDownloadDataComplementHelper
import com.quavivik.ralnotor.content.download.`object`.DownloadInfoExt
import com.quavivik.ralnotor.content.download.ui.DownloadDataComplementActivity
import com.quavivik.ralnotor.content.download.utils.OCSDownloadConvertUtils
import com.quavivik.ralnotor.content.download.utils.OCSDownloadSpHelper
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadExtraVo
import com.quavivik.download.AbsDownloadManager
import com.quavivik.ocs.OCSPlayer
import com.quavivik.ocs.download.OCSDownloadInfo
import com.quavivik.ocs.download.OCSDownloadManager
import com.mitalia.makerx.ocs.decrypt.model.BizDataModel
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import org.json.JSONObject

/**
 * Download service backed by a local DAO and OCSDownloadManager; every DAO lookup here is scoped
 * to the current account's user id, which must parse as a Long, or the lookup throws and takes its
 * error path.
 */
class CCOCSDownloadServiceImpl:CCOCSDownloadService<OCSDownloadExtraVo,OCSDownloadExtraVo> {

    private val TAG = CCOCSDownloadServiceImpl::class.java.simpleName

    /**
     * Reads the stored migration flag from the shared-preferences helper; it does no checking of
     * its own.
     */
    override fun isDataDigrationSuccess(context: Context): Boolean {
        return OCSDownloadSpHelper.getOCSDownloadDataDigration(context)
    }

    override fun isInPlayer(): Boolean {
        return CCOCSDownloadContext.getInstance().isInPlayer
    }

    /**
     * Looks up the row by content id alone, with no class filter. The pair's first value is true
     * only when a row exists with the complete status, and the row itself or null comes second.
     * Any exception in the lookup, such as a non-numeric user id, is printed, and the callback
     * gets (false, null).
     */
    override fun queryCourseDownloadStatus(contentId: Long,finishCallback:((Pair<Boolean, OCSDownloadExtraVo?>) -> Unit)) {
        Observable.create<Pair<Boolean,OCSDownloadExtraVo?>> {
            val item = CCOCSDownloadDaoUtils.getCCOCSDownloadDao().queryItemById(CCAccountSDK.getInstance().userId.toLong(),contentId.toString())
            // 305: download finished
            val result = item != null && item.status == OCSDownloadStatus.STATUS_ALL_COMPLETE
            it.onNext(Pair(result,item))
            it.onComplete()
        }.compose(RxJavaHelper.HJ_MAIN<Pair<Boolean, OCSDownloadExtraVo?>>())
                .subscribe({
                    finishCallback?.invoke(it)
                },{
                    it.printStackTrace()
                    finishCallback?.invoke(Pair(false,null))
                })
    }

    /**
     * Same as the overload above, but the DAO query is narrowed by classId. So one content id
     * stored under two classes is reported separately for each class.
     */
    override fun queryCourseDownloadStatus(contentId: Long,classId:Long,finishCallback:((Pair<Boolean, OCSDownloadExtraVo?>) -> Unit)) {
        Observable.create<Pair<Boolean,OCSDownloadExtraVo?>> {
            val item = CCOCSDownloadDaoUtils.getCCOCSDownloadDao().queryItemById(CCAccountSDK.getInstance().userId.toLong(),contentId.toString(),classId)
            val result = item != null && item.status == OCSDownloadStatus.STATUS_ALL_COMPLETE
            it.onNext(Pair(result,item))
            it.onComplete()
        }.compose(RxJavaHelper.HJ_MAIN<Pair<Boolean, OCSDownloadExtraVo?>>())
                .subscribe({
                    finishCallback?.invoke(it)
                },{
                    it.printStackTrace()
                    finishCallback?.invoke(Pair(false,null))
                })
    }

    override fun isDownloadCompleted(ocsDownloadStatus: Int): Boolean {
        return ocsDownloadStatus == OCSDownloadStatus.STATUS_ALL_COMPLETE
    }

    /**
     * Builds a key-only vo (user, content, course = classId) so the DAO can match the stored row,
     * then updates the manager by class and lesson. The two updates are separate calls, so if the
     * manager call throws, the DB row already holds the new sign.
     */
    override fun updateDownloadLessonUserSign(lessonId: Long,contentId: Long,classId: Long,userSign:String) {
        val downloadVo = OCSDownloadExtraVo()
        downloadVo.userId = CCAccountSDK.getInstance().userId
        downloadVo.contentId = contentId.toString()
        downloadVo.courseId = classId
        CCOCSDownloadDaoUtils.getCCOCSDownloadDao().updateOCSDownloadUserSign(downloadVo, userSign)
        OCSDownloadManager.instance().updateUserSign(classId, lessonId, userSign);
    }

    /**
     * Delegates to the cache centre; nothing is returned, so results go wherever that centre
     * publishes them.
     */
    override fun queryLessonsDownloadStatus(courseId: Long,lessonIds:List<Long>) {
        OCSDownloadCacheCenter.queryLessonsDownloadStatus(courseId,lessonIds)
    }

    /**
     * The callback gets (success, code, content ids). An empty array answers (false, 1, null) at
     * once, without starting the chain. Otherwise the chain has three stages: mark rows already
     * stored, insert the new ones, then hand the new ones to the manager and wait for its
     * callback.
     */
    override fun addOCSDownloadInfo(ocsDownloadInfoVos:Array<OCSDownloadExtraVo>, finishCallback:((Boolean,Int?,List<Long>?) -> Unit)) {
        if (ocsDownloadInfoVos.isEmpty()){
            finishCallback?.invoke(false, 1,null)
            return
        }

        // Marks the caller's own vo objects in place, so after this call the caller's array items
        // carry errorCode 16 where a row already existed.
        Observable.create<List<OCSDownloadExtraVo>> {
            for (extraVo in ocsDownloadInfoVos) {
                val exsitedVo = CCOCSDownloadDaoUtils.getCCOCSDownloadDao().queryItemById(CCAccountSDK.getInstance().userId.toLong(),
                        extraVo.contentId, extraVo.courseId)
                if (exsitedVo != null) {
                    // 16: already added
                    extraVo.errorCode = 16
                }
            }
            it?.onNext(ocsDownloadInfoVos.toList())
            it?.onComplete()
        }.flatMap {
            val ocsDownloadList = ArrayList<OCSDownloadInfo>()
            val extraList = ArrayList<OCSDownloadExtraVo>()
            for(extraVo in it){
                // Every vo is converted, including the ones already stored, so the next stage can
                // still read back their content ids.
                val ocsDownloadInfo = convertExtra2DownloadInfo(extraVo)

                if(extraVo.errorCode != 16){
                    // The two timestamps come from separate clock reads and can differ by a
                    // millisecond.
                    extraVo.addTime = System.currentTimeMillis();
                    extraVo.modifyTime = System.currentTimeMillis();
                    extraList.add(extraVo)
                }else{
                    ocsDownloadInfo?.errorCode = 16
                }
                if(ocsDownloadInfo != null){
                    ocsDownloadList.add(ocsDownloadInfo)
                }
            }

            // If every item was already stored, extraList is empty, insertResult stays true, and
            // the branch below reports success with code 16.
            var insertResult = true
            if(extraList.isNotEmpty()){
                insertResult = CCOCSDownloadDaoUtils.getCCOCSDownloadDao().insertItems(extraList)
            }

            // The list passed on holds new and already-stored items together; the stored ones are
            // told apart only by errorCode 16.
            Observable.just(Pair(insertResult,ocsDownloadList))
        }.flatMap {
            val hasAddLessonIdList = ArrayList<Long>()
            val pair = it
            val ocsDownloadList : List<OCSDownloadInfo> = pair.second
            val needCallBack = pair.first
            if(needCallBack == true){
                val needAddInfoList = ArrayList<OCSDownloadInfo>()
                for (item in ocsDownloadList){
                    if(item.errorCode != 16){
                        needAddInfoList.add(item)
                    }else{
                        // Content ids are read back from the converted info and parsed with
                        // toLong(). A non-numeric id throws here, and the error handler answers
                        // (false, 1, null).
                        val extraVo = OCSDownloadConvertUtils.getExtraVo(DownloadInfoExt(item))
                        hasAddLessonIdList.add(extraVo.contentId.toLong())
                    }
                }

                if(!needAddInfoList.isEmpty()){
                    // This stream emits only when OCSDownloadManager calls onAddFinished, so the chain
                    // waits on the manager's callback rather than on the call to add().
                    Observable.create<Triple<Boolean,Int,List<Long>?>> {
                        OCSDownloadManager.instance().add(object :AbsDownloadManager.AddCallback<OCSDownloadInfo>{
                            override fun onAddFinished(resultCode: Int, downloadInfoList: Array<out OCSDownloadInfo>?): Boolean {
                                return addOCSDownloadInfoCallback(hasAddLessonIdList, it, resultCode, downloadInfoList)
                            }
                        },*(needAddInfoList.toTypedArray()))
                    }
                }else{
                    // Reached when every item was already stored. The already-added ids collected
                    // above are not passed on; the third value is null. Example: three vos that
                    // all exist give (true, 16, null).
                    Observable.just(Triple(true, 16, null))
                }
            }else{
                //数据库失败的时候，所有的content——id都需要addlog
                for (item in ocsDownloadList){
                    val extraVo = OCSDownloadConvertUtils.getExtraVo(DownloadInfoExt(item))
                    hasAddLessonIdList.add(extraVo.contentId.toLong())
                }


                // Example: two vos and a failed insert give (false, 1, [id1, id2]). This includes
                // any vo that was already stored before.
                Observable.just(Triple(false, 1, hasAddLessonIdList))
            }
        }.compose(RxJavaHelper.HJ_MAIN<Triple<Boolean,Int,List<Long>?>>())
                .subscribe ({
                    finishCallback?.invoke(it.first, it.second, it.third)
                },{
                    finishCallback?.invoke(false, 1,null)
                })
    }

    /**
     * failLessonList arrives holding the already-stored content ids and gets the ids the manager
     * rejected appended to it. So one list reports both kinds. Example: with one stored id and one
     * rejected vo, the list holds both ids. The boolean is also returned to the manager as the
     * callback's answer.
     */
    private fun addOCSDownloadInfoCallback(failLessonList:ArrayList<Long>, emitter : ObservableEmitter<Triple<Boolean,Int,List<Long>?>>?, resultCode:Int, downloadInfoList: Array<out OCSDownloadInfo>?):Boolean{
        var result:Boolean
        downloadInfoList?.let {
            for (downloadInfo in it) {
                val downloadInfoExt = DownloadInfoExt(downloadInfo)
                val extraVo = OCSDownloadConvertUtils.getExtraVo(downloadInfoExt)
                // Items with a non-zero errorCode lose the row inserted for them, so that a retry
                // hands them to the manager again; only accepted items get their manager id
                // written back.
                if (downloadInfo.errorCode != 0) {
                    CCOCSDownloadDaoUtils.getCCOCSDownloadDao().deleteItem(extraVo)
                    failLessonList.add(extraVo.contentId.toLong())
                    continue
                }

                // The manager's id is saved on the row, so later lookups through the DAO can find
                // the manager's record.
                extraVo.downloadId = downloadInfo.id;
                CCOCSDownloadDaoUtils.getCCOCSDownloadDao().updateItem(extraVo)
            }
        }

        val resultValue :Boolean
        // Only codes 6 and 7 map to false; every other code, including unlisted ones, counts as
        // success.
        when (resultCode) {
            0, 2 -> resultValue = true
            6, 7 -> resultValue = false
            else -> resultValue = true
        }
        result = resultValue
        // The emitter comes from the create block above. Once onComplete has run, RxJava drops any
        // further onNext, so a second onAddFinished call would still touch the DB but not reach
        // the caller.
        emitter?.onNext(Triple(result, resultCode, failLessonList))
        emitter?.onComplete()

        return result
    }

    /**
     * Has a side effect: when the data is not complete, it starts the complement activity from the
     * given context, and it still returns false.
     */
    override fun isDownloadDataComplement(context: Context): Boolean {
        var result = OCSDownloadDataComplementHelper.isDownloadDataComplement(context)
        if(result == false){
            DownloadDataComplementActivity.start(context)
        }
        return result
    }

    /**
     * Maps a stored vo onto the manager's info type. A null vo gives null, and the caller then
     * leaves it out of the manager list.
     */
    private fun convertExtra2DownloadInfo(extra: OCSDownloadExtraVo?):OCSDownloadInfo?{
        extra?:return null

        val ocsDownloadInfo = OCSDownloadInfo()

        ocsDownloadInfo.userId = extra.userId.toString();
        ocsDownloadInfo.userSign = extra.userSign;
        ocsDownloadInfo.tenantId = extra.tenantId;
        ocsDownloadInfo.downloadUrl = extra.downloadUrl;
        // A positive courseId wins; otherwise the group fields fill the class slot. Example:
        // courseId 0 and groupId 42 give classId 42 and the group's name.
        if(extra.courseId > 0){
            ocsDownloadInfo.classId = extra.courseId
            ocsDownloadInfo.className = extra.courseName
        }else{
            ocsDownloadInfo.classId = extra.groupId
            ocsDownloadInfo.className = extra.groupName
        }
        // The manager's lesson id comes from ocsId, not from contentId.
        ocsDownloadInfo.lessonId = extra.ocsId
        ocsDownloadInfo.lessonName = extra.contentName
        ocsDownloadInfo.lessonIndex = extra.lessonIndex
        ocsDownloadInfo.lessonVersion = extra.lessonVersion
        ocsDownloadInfo.isLock = 0;
        ocsDownloadInfo.isSliceDownload = true;
        // The whole vo is serialised into extra after its own fields are copied, so extra also
        // carries errorCode and timestamps as they stand at this moment.
        ocsDownloadInfo.extra = JSONUtils.toJsonString(extra)

        return ocsDownloadInfo
    }

    /**
     * The fetch runs on the HJExecutorManager scheduler, and both callbacks run on the Android
     * main thread. Having no network gives failure code 1. A non-zero biz status is passed through
     * as the failure code.
     */
    override fun queryDownloadEnableCache(context:Context,userId:String,coursewareId:Long,userSign:String,tenantId:String,successCallBack:((Boolean)->Unit),failureCallBack:((OCSEnableCacheResult)->Unit)) {
        Observable.create<BizDataModel> {
            if(!DeviceUtils.isNetwork(context)){
                // The disposal checks stop emissions after the subscriber has gone; a disposed
                // stream simply emits nothing.
                if (!it.isDisposed) {
                    it.onError(RxException(1, "NETWORK ERROR"))
                }
            }else{
                val bizDataModel = OCSPlayer.instance().getBizDataModel(userId, coursewareId, userSign, tenantId, null)
                if(bizDataModel.status == 0) {
                    if (!it.isDisposed) {
                        it.onNext(bizDataModel)
                        it.onComplete()
                    }
                }else{
                    if (!it.isDisposed) {
                        it.onError(RxException(bizDataModel.status, "BUSINESS ERROR"))
                    }
                }
            }
        }.subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A successful fetch still fails with code 2 when data is empty or has no "d"
                    // key. Only an integer "d" equal to 1 reports true; any other integer reports
                    // false.
                    val data = it.data
                    if(!TextUtils.isEmpty(data)){
                        // Malformed JSON, or a non-integer "d", throws inside this lambda. RxJava
                        // 2's lambda observer routes that to the error lambda, which reports -1
                        // because the exception is not an RxException.
                        val jsonObject = JSONObject(data)
                        if(jsonObject.has("d")){
                            successCallBack?.invoke(jsonObject.getInt("d") == 1)
                        }else{
                            failureCallBack?.invoke(OCSEnableCacheResult(2, "BUSINESS ERROR"))
                        }
                    }else{
                        failureCallBack?.invoke(OCSEnableCacheResult(2, "BUSINESS ERROR"))
                    }
                },{
                    if(it is RxException){
                        val result = it.result
                        val resultMsg = it.resultMsg
                        failureCallBack?.invoke(OCSEnableCacheResult(result,resultMsg))
                    }else{
                        failureCallBack?.invoke(OCSEnableCacheResult(-1, "UNKONWN ERROR"))
                    }
                },{})
    }

    /**
     * Stores progress per user, lesson and course through the shared-preferences helper; nothing
     * is written to the download DAO.
     */
    override fun updateDownloadLessonProgress( context: Context,userId: Long,lessonId: Long,courseId: Long,progress: Long) {
        OCSDownloadSpHelper.setPlayProgress(context, userId, lessonId, courseId, progress)
    }

    /**
     * Unlike the callback overloads, a missing row is an error here: RxException(-1) rather than
     * an emission of null.
     */
    override fun queryCourseDownloadStatus(contentId: Long, classId: Long):Observable<OCSDownloadExtraVo> {
        return Observable.create<OCSDownloadExtraVo> {
            val item : OCSDownloadExtraVo? = CCOCSDownloadDaoUtils.getCCOCSDownloadDao().queryItemById(CCAccountSDK.getInstance().userId.toLong(),contentId.toString(),classId)
            if(item != null){
                it.onNext(item)
                it.onComplete()
            }else{
                it.onError(RxException(-1,"no result"))
            }
        }.compose(RxJavaHelper.HJ_MAIN<OCSDownloadExtraVo>())
    }

    /**
     * Replaces the stored subtitle list for this user and video, then resets the selected
     * subtitle. So a previous selection does not outlive a new list.
     */
    override fun updateSrtSetting(context:Context,userId: Long, videoId: Long,srtList:ArrayList<DanmuChatMsgInfoModel.VideoSrtModel>) {
        OCSDownloadSpHelper.setSrtInfo(context, userId, videoId, srtList);
        OCSDownloadSpHelper.setSelectSrt(context, userId, videoId, "")
    }
}
