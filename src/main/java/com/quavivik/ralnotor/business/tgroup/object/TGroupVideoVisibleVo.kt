/*
 * Serializable live-room picture state, defaulting to visible video and switchUsrId -1.
 */
package com.quavivik.ralnotor.business.tgroup.`object`

import java.io.Serializable

/**
 * 直播间画面显示状态
 */
class TGroupVideoVisibleVo : Serializable {
    var isVideoVisible = true
    var switchUsrId = -1
    var isMediaCourseOnTop = false
}
