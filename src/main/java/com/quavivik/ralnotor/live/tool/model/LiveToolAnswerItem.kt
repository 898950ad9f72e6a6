/*
 * Mutable answer option that holds its text, an id and a selection flag, which toggleSelect flips.
 */
package com.quavivik.ralnotor.live.tool.model

class LiveToolAnswerItem(
    var text: String,
    var id: Int = 0,
    var select: Boolean = false
) {

    fun toggleSelect() {
        select = !select
    }
}
