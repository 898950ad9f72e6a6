/*
 * Live payload holding the video id and the liveNum counter.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

/**
 * 直播信息
 */
class SquareLiveItemVo : Serializable {
    var videoId: Long = 0
    var liveNum = 0
}
