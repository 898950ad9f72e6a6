/*
 * Immutable Serializable group record; all ten fields are declared non-null and have no defaults.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

data class SearchGroupItem(
    val id: String,
    val title: String,
    val avatar: String,
    val description: String,
    val rules : String,
    val theme:String,
    val memberCount: Int,
    val isJoin: Boolean,
    val canEdit:Boolean,
    val categoryId : Int) : Serializable
