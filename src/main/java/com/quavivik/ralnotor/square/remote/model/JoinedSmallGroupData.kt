package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

/** A page of the user's joined small groups, and whether more pages follow. */
data class JoinedSmallGroupData(
        val items: List<JoinedSmallGroupItem>? = null,
        val morePage: Boolean = false,
) : Serializable
