/*
 * Describes a category by name, id and parent id, with a mutable list of child categories.
 */
package com.quavivik.ralnotor.square.remote.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GroupCategoryItem(
    @SerializedName("categoryName") val categoryName: String,
    @SerializedName("categoryId") val categoryId: Int,
    @SerializedName("parentId") val parentId: Int,
    @SerializedName("children") val children: MutableList<GroupCategoryChildItem>
): Serializable
