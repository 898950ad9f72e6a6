/*
 * Forecast payload with a video id plus collect, reserve and like counters.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

class SquareForecastItemVo : Serializable {
    var videoId: Long = 0
    var collectCount = 0
    var reserveCount = 0
    var likeCount = 0
}
