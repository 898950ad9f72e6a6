/*
 * Gson model of the user's interest tags. It can derive the distinct positive category ids and
 * decide whether the user still has to pick interests.
 */
package com.quavivik.ralnotor.module.intereset.remote.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class UserInterestTagVo : Serializable {

    @SerializedName("items")
    var items: MutableList<InterestTagVo>? = null

    @SerializedName("selectedTag")
    var selectedTag = false

    fun getUserInterestTagIds(): List<Int>? {
        if (items.isNullOrEmpty()) {
            return null
        }
        // Ids of zero or below are dropped and repeats are removed. For example, [3, 0, 3, 5]
        // gives [3, 5].
        return items!!.mapNotNull {
            if(it.categoryId > 0){
                return@mapNotNull it.categoryId
            }else{
                return@mapNotNull null
            }
        }.distinct().toList()
    }

    // Selection is only skipped when tags were selected and valid tag ids exist.
    fun shouldSelectInterestTag(): Boolean {
        if (selectedTag) {
            // If every id is zero or below, the result is null and selection is still required.
            return getUserInterestTagIds().isNullOrEmpty()
        } else {
            return true
        }
    }
}
