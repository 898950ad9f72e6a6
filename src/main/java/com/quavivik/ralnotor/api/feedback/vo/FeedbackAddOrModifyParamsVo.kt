package com.quavivik.ralnotor.api.feedback.vo

import java.io.Serializable
import java.util.ArrayList

/**
 * Request body of addOrModifyFeedback. type should match the businessType header, one of the
 * FeedbackApi TYPE_ constants. Unset fields keep their defaults: 0 for numbers, null for text and
 * tags.
 */
class FeedbackAddOrModifyParamsVo : Serializable {

    /**
     * 反馈评价星级
     */
    var ratingStar: Float = 0f

    /**
     * 教学内容评价星级
     */
    var contentRatingStar: Float = 0f

    /**
     * 老师评价星级
     */
    var teacherRatingStar: Float = 0f

    /**
     * 氛围评价星级
     */
    var atmosphereRatingStar: Float = 0f

    /**
     * 反馈内容
     */
    var ratingContent: String? = null

    /**
     * 被反馈的业务 ID
     */
    var objectId: Long = 0

    /**
     * 被反馈的父业务 ID
     */
    var parentId: Long = 0

    /**
     * 业务类型
     * 1-直播公开课
     * 2-录播公开课
     * 105-RalnoTor App 团队号反馈
     */
    var type: Int = 0

    /**
     * 匿名状态
     * 0-否
     * 1-是
     */
    var anonymousStatus: Int = 0

    /**
     * 反馈选中的标签 ID
     */
    var tags: ArrayList<Int>? = null

    /**
     * 否是直播课标识, false是录播课
     */
    var isLive: Boolean = false

}
