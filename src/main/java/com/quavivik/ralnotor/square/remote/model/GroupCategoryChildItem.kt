/*
 * Describes one child category by its name, id and parent id.
 */
package com.quavivik.ralnotor.square.remote.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * SerializedName keeps the JSON keys fixed if the properties are renamed.
 */
data class GroupCategoryChildItem(
    @SerializedName("categoryName") val categoryName: String,
    @SerializedName("categoryId") val categoryId: Int,
    @SerializedName("parentId") val parentId: Int
): Serializable
