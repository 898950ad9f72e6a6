package com.quavivik.ralnotor.studyrecord.vo

/**
 * A study record reported while the user studies.
 */
data class UserStudyRecordOnlineVo(
    val batchId: Long,
    val studyTime: Long,
    val studyPosition: Long,
    val reportType: Long,
    val contentId: Long,
    val contentDuration: Long,
    val contentType: Long
)
