/*
 * Serializable holder of a title, link URL and picture URL.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

data class Adv(
    val title: String,
    val linkUrl: String,
    val picUrl: String
) : Serializable
