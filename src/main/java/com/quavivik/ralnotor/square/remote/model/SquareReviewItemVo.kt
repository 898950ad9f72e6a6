/*
 * Replay payload: video id, duration and three counters, all defaulting to 0.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

class SquareReviewItemVo : Serializable {
    var videoId: Long = 0
    var duration: Long = 0
    var collectCount = 0
    var playCount = 0
    var likeCount = 0
}
