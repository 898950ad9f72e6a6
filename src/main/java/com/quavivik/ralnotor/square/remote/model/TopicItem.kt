/*
 * Serializable topic entry whose mutable isSelector and isUpdate flags default to false and count
 * in data-class equality.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

data class TopicItem(
    val backgroundUrl: String,
    val code: String,
    val id: String,
    val name: String,
    val dynamicCount: Int,
    var isSelector: Boolean = false,
    var isUpdate: Boolean = false
) : Serializable
