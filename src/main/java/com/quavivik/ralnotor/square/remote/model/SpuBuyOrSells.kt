/*
 * Wraps a list of SpuBuyOrSell items with a nullable morePage flag.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

data class SpuBuyOrSells(
    val items: List<SpuBuyOrSell>,
    val morePage: Boolean? = null,
) : Serializable
