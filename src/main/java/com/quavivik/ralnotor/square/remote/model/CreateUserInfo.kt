/*
 * Immutable Java-serializable record of user fields, each nullable, including fansCount.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

data class CreateUserInfo(
    val avatar: String?,
    val nickName: String?,
    val userId: String?,
    val userName: String?,
    val fansCount: Int?
) : Serializable
