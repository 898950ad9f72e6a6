/*
 * Serializable response wrapper whose list of topic records may be null.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

data class TagResponseBean(
    val resultData: List<TagInfo>?
) : Serializable
