/*
 * Wraps a non-null list of recommended followers in one Serializable object.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

data class RecommandFollowerWrapper (
   val userList : List<RecommandFollower>
) : Serializable
