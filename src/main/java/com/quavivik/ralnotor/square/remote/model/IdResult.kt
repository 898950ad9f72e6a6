package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

/** The id of what a request created (a comment, a post, a group), or the id a request names. */
data class IdResult(
        val id: String = "",
) : Serializable
