package com.quavivik.ralnotor.emoticon.core.data.model

import java.io.Serializable

/**
 * A tab of the emoticon panel: its id, kind, name, tab icon (an ImageBase uri) and emoticons, and
 * the text shown while it holds none.
 */
class EmoticonGroup(
    val id: String,
    val type: EmoticonGroupType,
    val name: String,
    val icon: String,
    val emoticons: List<Emoticon>
) : Serializable {
    var emptyText: String? = null
}
