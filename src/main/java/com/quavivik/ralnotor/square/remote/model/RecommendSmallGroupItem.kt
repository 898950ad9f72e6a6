/*
 * Describes one recommended small group. Each property is bound by @SerializedName to the JSON key
 * of the same name, including the memberCount integer and the isJoin flag.
 */
package com.quavivik.ralnotor.square.remote.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RecommendSmallGroupItem(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String,
    @SerializedName("avatar") val avatar: String,
    @SerializedName("description") val description: String,
    @SerializedName("rules") val rules: String,
    @SerializedName("theme") val theme: String,
    @SerializedName("memberCount") val memberCount: Int,
    @SerializedName("isJoin") val isJoin: Boolean
) : Serializable
