/*
 * Batch size for offline reports and polling interval in seconds.
 */
@file:JvmName("CCStudyRecordDataManagerKt")

package com.quavivik.ralnotor.studyrecord

const val MAX_REPORT_RECORD_COUNT = 50 //每次汇报最大条数限制
const val INTERVAL_TIME_LIMIT = 60L //间隔时间限制
