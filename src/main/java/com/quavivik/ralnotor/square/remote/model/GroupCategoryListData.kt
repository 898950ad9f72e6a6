/*
 * Wraps the list of categories carried inside a category list response.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

data class GroupCategoryListData(
    val items: List<GroupCategoryItem>
): Serializable
