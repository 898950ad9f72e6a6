/*
 * Describes a post for editing: dynamic id and type are required, while the title, content,
 * location, address, image, Spu and video lists, cover and video or media fields may all be null.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

data class PublicEditBean(val dynamicId: Long, val type: Int, val title: String?, val content: String?, val longitude: Double?, val latitude: Double?, val province: String?, val city: String?, val district: String?, val address: String?, val imageList: ArrayList<ImageRsp>?, val faerySpuList: ArrayList<Spu>?, val videoRspList: ArrayList<VideoRsp>?, val cover: String?, val originalVideo: String?, val videoId: String?, val videoSign: String?, val mediaId: Long?, val channel: String?) : Serializable
