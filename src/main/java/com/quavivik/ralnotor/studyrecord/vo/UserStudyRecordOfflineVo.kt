package com.quavivik.ralnotor.studyrecord.vo

/**
 * A study record kept on the device and reported later, with the time it started and ended.
 */
data class UserStudyRecordOfflineVo(
    val batchId: Long,
    val studyTime: Long,
    val studyPosition: Long,
    val reportType: Long,
    val contentId: Long,
    val contentDuration: Long,
    val contentType: Long,
    val startTime: Long,
    val endTime: Long
)
