/*
 * Serializable topic record whose dynamic count and creation time may be null.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

data class TagInfo(
    val id: Long,
    val topic: String,
    val dynamicCount: Int?,
    val collectCount: Int,
    val createTime: String?
) : Serializable {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    var isNewTopic: Boolean = false
}
