/*
 * Short video payload: id, duration and two counters, all starting at 0.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

class SquareShortVideoItemVo : Serializable {
    var shortVideoId: Long = 0
    var duration: Long = 0
    var collectCount = 0
    var likeCount = 0
}
