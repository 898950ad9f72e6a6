package com.quavivik.ralnotor.content.ui.content.remote.model

import java.io.Serializable

/**
 * 节目的最新状态（直播预告结束后再次请求）：liveStatus 0 预告，10 直播中，11 直播结束
 */
class ProgramSimpleInfoVo : Serializable {
    var videoId: Long = 0
    var liveStatus: Int = 0

    val isInLive: Boolean
        get() = liveStatus == LIVE_STATUS_LIVING

    companion object {
        private const val LIVE_STATUS_LIVING = 10
    }
}
