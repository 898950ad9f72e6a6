package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

/** The author of a square item: id, names and avatar. */
class SquareUserItemVo : Serializable {
    var userId: Long = 0
    var userName: String? = null
    var nickName: String? = null
    var avatar: String? = null
}
