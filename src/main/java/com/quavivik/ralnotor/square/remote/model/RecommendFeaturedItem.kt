/*
 * Holds the display fields of one featured recommendation card and implements MutiTypeItem, so it
 * can sit in a mixed-type list next to other item kinds.
 */
package com.quavivik.ralnotor.square.remote.model

import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem
import java.io.Serializable

data class RecommendFeaturedItem(
    val imageUrl: String,
    val badge: String,
    val title: String,
    val subtitle: String,
    val highlight: String,
    val time: String,
    val description: String,
    val authorAvatar: String,
    val authorName: String,
    val views: Int,
    val likes: Int
) : Serializable, MutiTypeItem {
    /**
     * Returns one constant, so every featured item reports the same view type whatever its field
     * values.
     */
    override fun getItemType() = TYPE_RALNOTOR_RECOMMEND_FEATURED

}
