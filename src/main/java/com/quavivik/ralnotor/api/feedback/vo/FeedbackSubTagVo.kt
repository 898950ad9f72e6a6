package com.quavivik.ralnotor.api.feedback.vo

import java.io.Serializable

/**
 * 反馈/点评标签
 * 和反馈/点评有从属关系的最小标签类型
 */
class FeedbackSubTagVo : Serializable {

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

    /** The selection under the name the feedback dialog uses **/
    var isSelected: Boolean
        get() = selected
        @JvmName("setIsSelected") set(value) { selected = value }

}
