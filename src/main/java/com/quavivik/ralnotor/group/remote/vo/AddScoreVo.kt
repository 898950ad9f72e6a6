/*
 * Serializable result of a score request: success flag, score added and balance added.
 */
package com.quavivik.ralnotor.group.remote.vo

import java.io.Serializable

class AddScoreVo : Serializable {
    var isSuccess: Boolean? = null
    var addScore: Int? = null
    var addBalance: Int? = null
}
