package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

/** One small group the user has joined (the publish page's group picker). */
data class JoinedSmallGroupItem(
        val smallGroupId: String = "",
        val title: String = "",
        val description: String? = null,
        val avatar: String? = null,
        val memberCount: Long = 0,
) : Serializable
