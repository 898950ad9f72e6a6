/*
 * Counters and an image list for an article entry; images may be null.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

/**
 * 图文信息
 */
class SquareArticleItemVo : Serializable {
    var articleId: Long = 0
    var likeCount = 0
    var collectCount = 0
    var playCount = 0
    var images: List<String>? = null
}
