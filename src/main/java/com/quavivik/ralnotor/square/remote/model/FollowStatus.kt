/*
 * Wraps a single integer relation status in an open, serializable class.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

open class FollowStatus (
    val relationStatus: Int
) : Serializable
