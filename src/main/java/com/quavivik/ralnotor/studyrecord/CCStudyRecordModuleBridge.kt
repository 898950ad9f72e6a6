/*
 * Sets up the study-record module: a synchronous init registers CCStudyRecordServiceImpl with
 * BridgeServiceManager under the CCStudyRecordService type and logs how long that took. On login
 * it returns CCStudyRecordDataManager's upload observable for the current account user.
 */
package com.quavivik.ralnotor.studyrecord

import android.app.Application

import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.service.record.CCStudyRecordService
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.core.BaseModuleBridge

import io.reactivex.Observable

class CCStudyRecordModuleBridge: BaseModuleBridge(){

    /**
     * TAG also serves as the module name that getModuleName returns.
     */
    private val TAG = "study_record"

    override fun getModuleName(): String {
        return TAG
    }

    override fun onSyncInit(application: Application?){
        super.onSyncInit(application)
        val startInitTime = System.currentTimeMillis()
        BridgeServiceManager.getInstance().register(CCStudyRecordService::class.java, CCStudyRecordServiceImpl())
        LogUtils.d("CCModuleBridge", "StudyRecord initTask.onSyncTask use time:" + (System.currentTimeMillis() - startInitTime))
    }

    override fun onLogin(application: Application?): Observable<Boolean> {
        // The user id is read from CCAccountSDK each time login runs.
        return CCStudyRecordDataManager.getStudyRecordUploadObservable(CCAccountSDK.getInstance().userId.toLong())
    }
}
