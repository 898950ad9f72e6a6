package com.quavivik.ralnotor.business.download.vo

/**
 * OCS下载相关红点状态通知
 *
 */
data class OCSDownloadRedDotNotifyVo(
    val showRedDot: Boolean = false
)
