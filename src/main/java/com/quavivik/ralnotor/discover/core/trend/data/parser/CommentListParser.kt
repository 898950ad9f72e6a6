/*
 * Turns a JSON array of card objects into cards, tagging each with its position, and installs the
 * resulting list as the MVHelper resolver's cards. Entries with an empty type or a type unknown to
 * CardResolver are skipped. Unlike the base single-group path, there is no validity check and no
 * SlideCard wrapping.
 */
package com.quavivik.ralnotor.discover.core.trend.data.parser

import android.text.TextUtils
import com.tmall.wireless.tangram.MVHelper
import com.tmall.wireless.tangram.core.service.ServiceManager
import com.tmall.wireless.tangram.dataparser.concrete.Card
import com.tmall.wireless.tangram.dataparser.concrete.CardResolver
import com.tmall.wireless.tangram.util.Preconditions
import org.json.JSONArray

class CommentListParser : AbsDataParser() {
    override fun parseGroup(data: JSONArray?, serviceManager: ServiceManager?): List<Card> {
        val helper = serviceManager?.run { getService(CardResolver::class.java) }
        val cardResolver: CardResolver? = helper
        Preconditions.checkState(cardResolver != null, "Must register CardResolver into ServiceManager first")
        val mvHelper = serviceManager?.getService<MVHelper>(MVHelper::class.java)
        Preconditions.checkState(mvHelper != null, "Must register CellResolver into ServiceManager first")
        // The data array must not be null; only a missing ServiceManager is tolerated before the
        // checks.
        val size = data!!.length()
        var row: Int=0
        val result = ArrayList<Card>(size)
        while (row < size) {
            // rowId is the index before the increment, so skipped entries leave gaps: the third
            // entry gets rowId 2 even if the first was dropped.
            val index = row++
            val item = data.optJSONObject(index)
            val type = item.optString("type")
            if (!TextUtils.isEmpty(type)) {
                val card = cardResolver!!.create(type)
                card?.run {
                    this.rowId = index
                    this.serviceManager = serviceManager
                    this.parseWith(item, mvHelper!!)
                    this.type = item.optInt("type", -1)
                    this.stringType = type
                    result.add(this)
                }
            }
        }
        // The resolver receives exactly the list returned, after all entries are parsed.
        mvHelper?.resolver()?.setCards(result)
        return result
    }
}
