/*
 * Pairs a user id with an integer status, and equality compares both fields.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

data class FollowUpdate (
    val userId: String,
    val status: Int
) : Serializable
