/*
 * Request body for postLikeInfo, giving the business type and whether to add or remove a like.
 */
package com.quavivik.ralnotor.api.feedback.vo

import java.io.Serializable

class FeedbackLikeVo : Serializable {

    /**
     * operate defaults to FEEDBACK_LIKE_NO, so a body sent without setting it asks to cancel the
     * like.
     */
    companion object {

        /**
         * 操作类型：取消点赞
         */
        const val FEEDBACK_LIKE_NO = 0

        /**
         * 操作类型：点赞
         */
        const val FEEDBACK_LIKE_YES = 1

    }

    /**
     * 点赞类型(1-直播公开课 2-录播公开课)
     */
    var type: Int = 0

    /**
     * 操作类型：
     * 0-取消点赞
     * 1-点赞
     */
    var operate: Int = FEEDBACK_LIKE_NO

}
