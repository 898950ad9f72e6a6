/*
 * One page of SpuCollect items; nextPage, start and limit default to null.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

data class SpuCollects(
    val items : List<SpuCollect>,
    val limit : Int? = null,
    val nextPage : Boolean? = null,
    val start : Int? = null
) : Serializable
