/*
 * Open, Serializable pair of a string id and an Int collectionType.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

open class CollectRequest(val id: String,
                          val collectionType: Int) : Serializable
