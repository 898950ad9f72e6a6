/*
 * Summary of a submission: id, type string, source URL and like count.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

class SquareSubmitItemVo : Serializable {
    var submitId: Long = 0
    var submitType: String? = null
    var sourceUrl: String? = null
    var likeCount = 0
}
