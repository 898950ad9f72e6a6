/*
 * Pairs a status code with an optional message, time and small-group payload.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

data class RecommendSmallGroupResponse(
    val data: RecommendSmallGroupData?,
    val status: Int,
    val message: String?,
    val time: String?
) : Serializable
