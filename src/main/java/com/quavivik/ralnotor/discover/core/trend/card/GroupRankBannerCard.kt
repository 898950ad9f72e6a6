package com.quavivik.ralnotor.discover.core.trend.card

import com.quavivik.ralnotor.discover.core.trend.viewmodel.ContentTypeConstants
import com.tmall.wireless.tangram.MVHelper
import com.tmall.wireless.tangram.structure.card.BannerCard
import org.json.JSONObject

/**
 * The group ranking floor: its rank lists side by side in a banner whose pager cell is drawn by
 * [com.quavivik.ralnotor.discover.core.trend.card.view.GroupRankBannerView].
 */
class GroupRankBannerCard : BannerCard() {
    override fun parseWith(data: JSONObject, resolver: MVHelper) {
        super.parseWith(data, resolver)
        cells.firstOrNull()?.stringType = ContentTypeConstants.TYPE_CARD_GROUP_RANK_BANNER_CARD_VIEW
    }
}
