/*
 * Serializable title entry for a multi-type list that always reports TYPE_RALNOTOR_TITLE as its
 * item type.
 */
package com.quavivik.ralnotor.square.remote.model

import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem
import java.io.Serializable

data class TitleBean(
        val title: String,
) : Serializable, MutiTypeItem {

    override fun getItemType(): Int {
        return TYPE_RALNOTOR_TITLE
    }
}
