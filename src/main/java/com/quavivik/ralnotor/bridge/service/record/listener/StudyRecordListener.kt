package com.quavivik.ralnotor.bridge.service.record.listener

/**
 * 听课记录的监听
 */
interface StudyRecordListener<T> {

    /**
     * 获取听课记录
     */
    public fun getStudyRecord() : T

}
