package com.quavivik.ralnotor.business.download.vo

import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadStatusVo

/**
 * OCS 下载相关状态通知Vo
 */
data class OCSDownloadStatusNotifyVo(
    val courseId: Long = 0,
    val data: List<OCSDownloadStatusVo>
)
