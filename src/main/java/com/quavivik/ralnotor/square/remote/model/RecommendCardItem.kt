/*
 * Holds a recommendation card as a Serializable multi-type item, with its image, overlay text,
 * time, description, author and view and like counts.
 */
package com.quavivik.ralnotor.square.remote.model

import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem
import java.io.Serializable

data class RecommendCardItem (
    val imageUrl: String,
    val overlayText: String,
    val time:String,
    val description: String,
    val authorAvatar: String,
    val authorName: String,
    val views: Int, // 观看次数
    val likes: Int  // 点赞数
) : Serializable ,MutiTypeItem
{
    // Every card reports the same recommend-card type constant.
    override fun getItemType(): Int =TYPE_RALNOTOR_RECOMMEND_CARD
}
