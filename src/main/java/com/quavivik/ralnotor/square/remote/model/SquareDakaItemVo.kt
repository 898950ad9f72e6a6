/*
 * Check-in payload with an id, two counters and a nullable tag list.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

/**
 * 打卡数据
 */
class SquareDakaItemVo : Serializable {
    var dakaId: Long = 0
    var dakaCount = 0
    var enterCount = 0
    var tagList: List<String>? = null
}
