/*
 * Detail for a submitted item: title, URLs, author and seller info, like state and a follow status
 * code.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

class SquareSubmitDetailVo : Serializable {
    /**
     * Names follow codes 0, 1 and 3; followStatus defaults to 0, the value of UN_FOLLOW_STATUS.
     */
    companion object {
        const val UN_FOLLOW_STATUS = 0 // 未关注
        const val FOLLOWED_STATUS = 1 // 已关注
        const val FOLLOWED_STATUS_EACH_OTHER = 3 // 互相关注
    }

    var title: String? = null
    var sourceUrl: String? = null
    var url: String? = null
    var userInfo: SquareUserItemVo? = null
    var sellerInfo: SquareSellerInfoVo? = null
    var likeCount = 0
    var isLike = false
    var followStatus = 0
    var coverUrl: String? = null
}
