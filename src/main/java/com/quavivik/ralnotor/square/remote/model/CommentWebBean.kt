/*
 * Immutable Java-serializable record of six fields; only value and hidePrefix may be null.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

data class CommentWebBean(
    val buttonTitle: String,
    val key: String,
    val maxlength: Int,
    val value: String?,
    val placeholder: String,
    val hidePrefix: Boolean?
) : Serializable
