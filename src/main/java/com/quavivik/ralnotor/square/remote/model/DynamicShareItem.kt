/*
 * Share row whose item type is its type field; a null rawContent reads as empty, and hashing uses
 * only id.
 */
package com.quavivik.ralnotor.square.remote.model

import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem

import java.io.Serializable

data class DynamicShareItem(val rawContent: String?, val type: Int, val id: String) : Serializable, MutiTypeItem {
    val content: String
        get() = rawContent ?: ""

    override fun getItemType(): Int = type

    override fun hashCode(): Int = id.hashCode()
}
