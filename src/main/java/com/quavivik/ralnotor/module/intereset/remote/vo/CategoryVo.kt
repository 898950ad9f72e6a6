package com.quavivik.ralnotor.module.intereset.remote.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A first-level interest category of the interest list, with its picture and the tags under it.
 */
class CategoryVo : Serializable {

    @SerializedName("categoryId")
    var categoryId: Int = 0

    @SerializedName("categoryName")
    var categoryName: String? = null

    @SerializedName("categoryImgUrl")
    var categoryImgUrl: String? = null

    @SerializedName("children")
    var children: MutableList<InterestTagVo>? = null
}
