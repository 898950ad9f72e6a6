/*
 * Holds the tag-info payload, with the user's own interest tags as a flat list and the other tags
 * grouped by parent interest. Both lists stay null until they are set.
 */
package com.quavivik.ralnotor.discover.core.findclass.data.model

import java.io.Serializable

/**
 * 兴趣分类标签Vo
 */
class InterestTagsInfoVo : Serializable {
    var myInterestTagList: List<InterestTagVo>? = null//我感兴趣分类数据
    var otherInterestTagList: List<OtherInterestTagVo>? = null//其他兴趣分类数据

    override fun toString(): String {
        return "InterestTagsInfoVo(myInterestTagList=$myInterestTagList, otherInterestTagList=$otherInterestTagList)"
    }
}
