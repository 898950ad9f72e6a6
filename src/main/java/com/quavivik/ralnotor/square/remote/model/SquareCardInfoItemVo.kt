package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

/** The card of a square item: its title, cover and the page a tap opens. */
class SquareCardInfoItemVo : Serializable {
    var title: String? = null
    var coverUrl: String? = null
    var link: String? = null
}
