/*
 * Implements CCStudyRecordService for StudyRecord by handing every call to
 * CCStudyRecordDataManager. Adding a record uploads it and passes the optional callback along.
 * Listeners are registered and removed by batch id.
 */
package com.quavivik.ralnotor.studyrecord

import com.quavivik.ralnotor.bridge.service.record.CCStudyRecordService
import com.quavivik.ralnotor.bridge.service.record.listener.StudyRecordListener
import com.quavivik.ralnotor.model.record.StudyRecord

class CCStudyRecordServiceImpl: CCStudyRecordService<StudyRecord> {
    override fun addStudyRecord(record: StudyRecord, callBack: ((Boolean) -> Unit)?) {
        CCStudyRecordDataManager.uploadStudyRecord(record, callBack)
    }

    override fun registerStudyRecordListener(batchId: Long, listener: StudyRecordListener<StudyRecord>) {
        CCStudyRecordDataManager.registerStudyRecordDataListener(batchId, listener)
    }

    /**
     * Pass the same batch id that was used to register the listener.
     */
    override fun unRegisterStudyRecordListener(batchId: Long) {
        CCStudyRecordDataManager.unRegisterStudyRecordDataListener(batchId)
    }

}
