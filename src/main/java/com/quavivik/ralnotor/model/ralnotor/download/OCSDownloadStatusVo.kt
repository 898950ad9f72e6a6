/*
 * Immutable download status for one content and course; status defaults to -1.
 */
package com.quavivik.ralnotor.model.ralnotor.download

data class OCSDownloadStatusVo(
    val contentId: Long = 0L,
    val courseId: Long = 0L,
    val downloadStatus: Int = -1
)
