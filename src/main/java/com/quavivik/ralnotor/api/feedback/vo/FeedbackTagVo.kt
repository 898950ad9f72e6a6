package com.quavivik.ralnotor.api.feedback.vo

import java.io.Serializable
import java.util.ArrayList

/**
 * 教学反馈/点评标签
 */
class FeedbackTagVo : Serializable {

    /**
     * 标签 ID
     */
    var tagId: Int = 0

    /**
     * 标签标题
     */
    var title: String? = null

    /**
     * 是否被选中
     */
    var selected: Boolean = false

    /**
     * 子标签
     */
    var subTags: ArrayList<FeedbackSubTagVo>? = null

}
