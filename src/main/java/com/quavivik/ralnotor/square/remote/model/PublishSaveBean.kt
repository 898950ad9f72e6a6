/*
 * Bundles a post's title, content, topic, media, products and cover path into one Serializable
 * value, with every field nullable.
 */
package com.quavivik.ralnotor.square.remote.model

import com.luck.picture.lib.entity.LocalMedia
import java.io.Serializable

data class PublishSaveBean (
    val title : String?,
    val content : String?,
    val topic : String?,
    val mediaList : ArrayList<LocalMedia>?,
    val product : ArrayList<SpuInfoBean>?,
    val coverPath : String?
) : Serializable
