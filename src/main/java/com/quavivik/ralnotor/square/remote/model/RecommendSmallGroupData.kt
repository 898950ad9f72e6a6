/*
 * Wraps the small-group list, which Gson reads from the JSON key smallGroupList.
 */
package com.quavivik.ralnotor.square.remote.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RecommendSmallGroupData(
    @SerializedName("smallGroupList") val smallGroupList: List<RecommendSmallGroupItem>
) : Serializable
