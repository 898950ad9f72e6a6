/*
 * Feedback state of a course, where the integer haveFeedback is read through the same-named
 * function.
 */
package com.quavivik.ralnotor.content.ui.content.remote.model

import com.quavivik.ralnotor.api.feedback.vo.FeedbackTagVo

import java.io.Serializable
import java.util.ArrayList

/**
 * 课程反馈信息
 */

class ProgramFeedbackInfoVo : Serializable {
    /**
     * 1 表示已经反馈 0 还没有反馈
     */
    var haveFeedback: Int = 0

    /**
     * 反馈标签
     */
    var tags: ArrayList<FeedbackTagVo>? = null

    /**
     * 反馈内容
     */
    var content: String? = null

    /**
     * 判断用户是否反馈
     * @return
     */
    fun haveFeedback(): Boolean {
        // Only 1 counts as given, so 0 and any other value return false.
        return if (haveFeedback == 1) true else false
    }

}
