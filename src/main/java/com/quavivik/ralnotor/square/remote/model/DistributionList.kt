/*
 * Holds a page of distribution items plus an optional next-page flag that defaults to null.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

data class DistributionList(
    val items: List<DistributionItem>,
    val nextPage: Boolean? = null
) : Serializable
