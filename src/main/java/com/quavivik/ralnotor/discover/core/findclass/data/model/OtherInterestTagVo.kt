/*
 * Groups InterestTagVo entries under one parent interest id and name. The tag list stays null
 * until it is set.
 */
package com.quavivik.ralnotor.discover.core.findclass.data.model

import java.io.Serializable

/**
 * 其他兴趣Vo
 */
class OtherInterestTagVo : Serializable {
    var interestParentId: Int = 0//兴趣id
    var interestParentName: String? = null//兴趣名字
    var interestTagList: List<InterestTagVo>? = null


    override fun toString(): String {
        return "OtherInterestTagVo(interestParentId=$interestParentId, interestParentName=$interestParentName, interestTagList=$interestTagList)"
    }

}
