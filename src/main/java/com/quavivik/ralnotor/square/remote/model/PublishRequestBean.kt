/*
 * Holds the fields of a publish request: text, title, location parts and coordinates, images,
 * products, topics, brand ids, media, link and cover data. Implementing Serializable lets an
 * instance be written with Java serialization.
 */
package com.quavivik.ralnotor.square.remote.model

import android.provider.MediaStore
import java.io.Serializable

/**
 * Every property is a nullable var defaulting to null, so an instance can be built with no
 * arguments and filled one field at a time. The generated equals and copy cover all properties,
 * and the list fields compare by their contents.
 */
data class PublishRequestBean(
    var address: String? = null,
    var city: String? = null,
    var content: String? = null,
    var district: String? = null,
    var dynamicCollectionId: String? = null,
    var smallGroupId: String? = null,
    var imagesList: MutableList<MediaStore.Images>? = null,
    var postImageIds: MutableList<String>? = null,
    var latitude: Double? = null,
    var longitude: Double? = null,
    var province: String? = null,
    var spuList: MutableList<Spu>? = null,
    var product: Spu? = null,
    var topicList: MutableList<String>? = null,
    var topicCodeList: MutableList<String>? = null,
    var markedBrandId: MutableList<String>? = null,
    var belongBrandId: String? = null,
    var title: String? = null,
    var type: Int? = null,
    var mediaId: Long? = null,
    var dynamicId: String? = null,
    var faeryAiId: String? = null,
    var extContent: String? = null,
    var currentUserId: Long? = null,
    var currentSellerId: Long? = null,
    var link: String? = null,
    var linkId: Long? = null,
    var cover: String? = null,
    var coverWidth: Long? = null,
    var coverHeight: Long? = null,
) : Serializable
