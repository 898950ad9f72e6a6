/*
 * Serializable kick-off reason passed in an intent; every field may be null.
 */
package com.quavivik.ralnotor.module.account

import java.io.Serializable

data class KickOffWithReasonVo(
    val errCode: String?,
    val title: String?,
    val content: String?
) : Serializable
