/*
 * Carries a target user id string and an integer source, both required.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

open class FollowRequest (
    val toUserId: String,
    val source: Int
) : Serializable
