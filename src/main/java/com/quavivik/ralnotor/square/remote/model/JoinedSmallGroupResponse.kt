/*
 * Wraps joined small group data with a status, message and time; only status is non-null.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

data class JoinedSmallGroupResponse(
        val data: JoinedSmallGroupData?,
        val status: Int,
        val message: String?,
        val time: String?
) : Serializable
