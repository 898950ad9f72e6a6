/*
 * Serializable topic record whose ids, link, picture address and counts are all strings.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

data class TalkInfo(
    val topicId: String,
    val topicName: String,
    val linkUrl: String,
    val dynamicCount: String,
    val collectCount: String,
    val picUrl: String
) : Serializable
