package com.quavivik.ralnotor.discover.core.trend.card

import com.tmall.wireless.tangram.MVHelper
import com.tmall.wireless.tangram.structure.card.LinearScrollCard
import org.json.JSONObject

/**
 * The row of entry icons (pages of two icons, one above the other): a linear scroll card whose
 * scrolling cell is drawn by the icon scroll view, cell type [TYPE_ICON_SCROLL_VIEW].
 */
class IconLinearScrollCard : LinearScrollCard() {
    override fun parseWith(data: JSONObject, resolver: MVHelper) {
        super.parseWith(data, resolver)
        cells.firstOrNull()?.stringType = TYPE_ICON_SCROLL_VIEW.toString()
    }

    companion object {
        /** The cell type the pages register the icon scroll view under. */
        const val TYPE_ICON_SCROLL_VIEW = 41
    }
}
