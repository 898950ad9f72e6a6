/*
 * Holds the data of the server's reply to addOrModifyFeedback. Because it is Serializable, it can
 * be put into a Bundle or Intent.
 */
package com.quavivik.ralnotor.api.feedback.vo

import java.io.Serializable
import java.util.ArrayList

/**
 * newRating tells a first submission apart from an edit of an existing one. The three timestamps
 * stay raw strings, so parsing them is left to callers.
 */
class FeedbackAddOrModifyResultVo : Serializable {

    /**
     * 被打分 ID (即 objectId)
     */
    var objectId: Long = 0

    /**
     * 被打分的父主体 ID，如果存在父主体则返回
     */
    var parentId: Long = 0

    /**
     * 打分用户 ID
     */
    var ratingUserId: Int = 0

    /**
     * 是否为新打分
     */
    var newRating: Boolean = false

    /**
     * 打分星数
     */
    var stars: Float = 0f

    /**
     * 点评内容
     */
    var ratingContent: String? = null

    /**
     * 选中的点评标签
     */
    var tags: ArrayList<FeedbackSubTagVo>? = null

    /**
     * 点评创建时间
     */
    var createdTime: String? = null

    /**
     * 点评修改时间
     */
    var updatedTime: String? = null

    /**
     * 点评删除时间
     */
    var deletedTime: String? = null

}
