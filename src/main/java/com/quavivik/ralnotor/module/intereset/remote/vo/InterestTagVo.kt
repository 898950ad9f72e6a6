package com.quavivik.ralnotor.module.intereset.remote.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One interest tag of a category in the interest list (find/v1.1/like_category_list), and an item
 * of the user's tags (find/v1.1/user/like_category_tag). isSelected is the page's own state: the
 * tag is picked on the interest page.
 */
class InterestTagVo : Serializable {

    @SerializedName("tagId")
    var tagId: Int = 0

    @SerializedName("categoryId")
    var categoryId: Int = 0

    @SerializedName("parentId")
    var parentId: Int = 0

    @SerializedName("categoryName")
    var categoryName: String? = null

    @Transient
    var isSelected: Boolean = false
}
