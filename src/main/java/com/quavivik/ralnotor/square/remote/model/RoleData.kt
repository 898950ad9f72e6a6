/*
 * Holds a single integer identity field and is Serializable.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

data class RoleData(
    val identity: Int
) : Serializable
