/*
 * Serializable wrapper around a non-null list of topic records.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

data class TagResultData(
    val topicList: List<TagInfo>
) : Serializable
