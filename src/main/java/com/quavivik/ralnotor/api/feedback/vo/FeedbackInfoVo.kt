/*
 * Carries the current user's rating and like state for one object, along with its like count and
 * tag tree, as returned by getFeedbackInfo.
 */
package com.quavivik.ralnotor.api.feedback.vo

import java.io.Serializable
import java.util.ArrayList

class FeedbackInfoVo : Serializable {

    /**
     * Both derived flags compare against STATE_SUCCESS (1). A rateStatus or objectLikeStatus of 1
     * reads as true, while 0 or any other code reads as false.
     */
    companion object {

        /**
         * 成功标识
         */
        private const val STATE_SUCCESS = 1

    }

    /**
     * 反馈内容
     */
    var ratingContent: String? = null

    /**
     * 反馈状态
     * 0-未反馈
     * 1-已反馈
     */
    var rateStatus: Int = 0

    /**
     * 该记录点赞数量
     */
    var objectLikeCount: Int = 0

    /**
     * 用户是否点赞:
     * 0-未点赞
     * 1-已点赞
     */
    var objectLikeStatus: Int = 0

    /**
     * 点评标签
     */
    var tags: ArrayList<FeedbackTagVo>? = null

    /**
     * 是否已反馈
     */
    val isFeedbackReceived: Boolean
        get() = rateStatus == STATE_SUCCESS

    /**
     * 是否已点赞
     */
    val isLikeReceived: Boolean
        get() = objectLikeStatus == STATE_SUCCESS

}
