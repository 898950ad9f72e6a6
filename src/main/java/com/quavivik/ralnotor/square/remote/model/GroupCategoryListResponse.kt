/*
 * Holds the category list data together with a message and an integer status code.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

data class GroupCategoryListResponse(
    val data: GroupCategoryListData,
    val message: String,
    val status: Int
): Serializable
