/*
 * Holds an owner's avatar, nick name and user name; each defaults to null.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

data class OwnerInfo(
        val avatar: String? = null,
        val nickName: String? = null,
        val userName: String? = null) : Serializable
