package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

/** A picture of a post being edited: its id on the server, url and size (null when not given). */
data class ImageRsp(
        val imageId: String?,
        val image: String?,
        val width: Int?,
        val height: Int?,
) : Serializable
