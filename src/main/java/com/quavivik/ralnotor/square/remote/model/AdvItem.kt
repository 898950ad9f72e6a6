/*
 * Wraps a list of Adv entries as one list row that reports the TYPE_RALNOTOR_AD item type.
 */
package com.quavivik.ralnotor.square.remote.model

import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem

import java.io.Serializable

data class AdvItem(val adList:List<Adv>) : MutiTypeItem,Serializable {
    override fun getItemType(): Int = TYPE_RALNOTOR_AD
    var forceRefresh = false
}
