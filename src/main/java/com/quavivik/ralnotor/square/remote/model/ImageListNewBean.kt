package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

/** The answer of an image upload: the files that were stored and the ones that failed. */
data class ImageListNewBean(
        val success: List<ImageItem>? = null,
        val fail: List<ImageItem>? = null,
) : Serializable {

    /** One uploaded file: the id and url the server gave it, and the file's own name. */
    data class ImageItem(
            val imageId: String = "",
            val imageUrl: String = "",
            val originalFilename: String = "",
    ) : Serializable
}
