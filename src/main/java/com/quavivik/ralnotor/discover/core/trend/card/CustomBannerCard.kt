package com.quavivik.ralnotor.discover.core.trend.card

import com.quavivik.ralnotor.discover.core.trend.viewmodel.ContentTypeConstants
import com.tmall.wireless.tangram.MVHelper
import com.tmall.wireless.tangram.structure.card.BannerCard
import org.json.JSONObject

/**
 * The recommend page's banner: a Tangram banner whose pager cell is drawn by
 * [com.quavivik.ralnotor.discover.core.trend.card.view.CustomBannerView].
 */
class CustomBannerCard : BannerCard() {
    override fun parseWith(data: JSONObject, resolver: MVHelper) {
        super.parseWith(data, resolver)
        cells.firstOrNull()?.stringType = ContentTypeConstants.TYPE_CARD_BANNER_CARD_VIEW
    }
}
