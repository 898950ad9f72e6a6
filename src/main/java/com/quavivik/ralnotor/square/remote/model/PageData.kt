/*
 * Pairs a list of items of any type T with an integer count.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

data class PageData<T>(val list: List<T>, val count: Int) : Serializable
