/*
 * Base Tangram parser that turns JSON objects into cards and cells, leaving whole-array group
 * parsing to subclasses. Single groups and components both require a CardResolver and an MVHelper
 * registered in the ServiceManager, which checkState verifies before any card or cell is built.
 * Bad or missing input yields the Card.NaN or BaseCell.NaN sentinel instead of null. The
 * transformer getters wrap the parse methods in Rx map steps so Tangram can feed its parse
 * operation objects through observable chains.
 */
package com.quavivik.ralnotor.discover.core.trend.data.parser

import android.text.TextUtils
import com.tmall.wireless.tangram.MVHelper
import com.tmall.wireless.tangram.core.service.ServiceManager
import com.tmall.wireless.tangram.dataparser.DataParser
import com.tmall.wireless.tangram.dataparser.concrete.Card
import com.tmall.wireless.tangram.dataparser.concrete.CardResolver
import com.tmall.wireless.tangram.op.ParseComponentsOp
import com.tmall.wireless.tangram.op.ParseGroupsOp
import com.tmall.wireless.tangram.op.ParseSingleComponentOp
import com.tmall.wireless.tangram.op.ParseSingleGroupOp
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.card.SlideCard
import com.tmall.wireless.tangram.structure.card.WrapCellCard
import com.tmall.wireless.tangram.util.LogUtils
import com.tmall.wireless.tangram.util.Preconditions
import io.reactivex.ObservableTransformer
import org.json.JSONArray
import org.json.JSONObject

abstract class AbsDataParser : DataParser<JSONObject, JSONArray, Card, BaseCell<*>>() {
    override fun parseComponent(data: JSONArray?, serviceManager: ServiceManager): List<BaseCell<*>> {
        // Passes a null parent, so the cells are created without an owning card.
        return parseComponent(data, null, serviceManager)
    }

    override fun parseComponent(data: JSONArray?, parent: Card?, serviceManager: ServiceManager): List<BaseCell<*>> {
        if (data == null) {
            return mutableListOf()
        }
        val size = data.length()
        val result = ArrayList<BaseCell<*>>(size)
        // Every index adds one element, so the result length equals the array length. Entries that
        // are not objects make optJSONObject return null, which parseSingleComponent turns into
        // BaseCell.NaN.
        for (i in 0 until data.length()) {
            val object_json = data.optJSONObject(i)
            val c = this.parseSingleComponent(object_json, parent, serviceManager)
            result.add(c)
        }
        return result
    }

    override fun parseSingleGroup(data: JSONObject?, serviceManager: ServiceManager): Card {
        if (data == null) {
            return Card.NaN
        }
        val cardResolver = serviceManager.getService<CardResolver>(CardResolver::class.java)
        Preconditions.checkState(cardResolver != null, "Must register CardResolver into ServiceManager first")
        val mvHelper = serviceManager.getService<MVHelper>(MVHelper::class.java)
        Preconditions.checkState(mvHelper != null, "Must register CellResolver into ServiceManager first")
        val type = data.optString("type")
        if (TextUtils.isEmpty(type)) {
            LogUtils.w("AbsDataParser", "Invalid card type when parse JSON data")
        } else {
            val card = cardResolver.create(type)
            if (card != null) {
                card.serviceManager = serviceManager
                card.parseWith(data, mvHelper)
                // The numeric form of "type" overwrites the int type while stringType keeps the
                // text. A value "10" gives 10, and a non-numeric value such as
                // "container-oneColumn" gives -1.
                card.type = data.optInt("type", -1)
                card.stringType = type

                if (card.isValid) {
                    val style = card.style
                    // A slidable style wraps the card in a SlideCard, and an invalid card falls
                    // through to Card.NaN at the end.
                    return if (style != null && style.slidable) SlideCard(card) else card
                }
            } else {
                // Unknown card type: wrap the data as a single cell in a one-column container
                val identifier = WrapCellCard()
                identifier.serviceManager = serviceManager
                identifier.parseWith(data, mvHelper)
                // The string type is set after parseWith, so it does not depend on the parsed
                // data.
                identifier.setStringType("container-oneColumn")
                if (identifier.isValid) {
                    return identifier
                }
            }
        }
        return Card.NaN
    }

    override fun parseSingleComponent(data: JSONObject?, parent: Card?, serviceManager: ServiceManager): BaseCell<*> {
        if (data == null) {
            return BaseCell.NaN
        }
        Preconditions.checkState(serviceManager.getService(CardResolver::class.java) != null, "Must register CardResolver into ServiceManager first")
        val cellRegistry = serviceManager.getService(MVHelper::class.java)
        Preconditions.checkState(cellRegistry != null, "Must register CellResolver into ServiceManager first")
        val cell = Card.createCell(parent, cellRegistry!!, data, serviceManager, true)
        // A cell that MVHelper rejects is replaced by BaseCell.NaN, so callers never receive an
        // unvalidated cell.
        return if (cellRegistry.isValid(cell, serviceManager)) {
            cell
        } else BaseCell.NaN
    }

    /**
     * Each operation's arg1 carries the data and arg2 the ServiceManager, and they are handed
     * straight to the matching parse method.
     */
    override fun getGroupTransformer(): ObservableTransformer<ParseGroupsOp, List<Card>> {
        return ObservableTransformer { upstream ->
            upstream.map { parseGroupsOp -> this@AbsDataParser.parseGroup(parseGroupsOp.arg1, parseGroupsOp.arg2) }
        }
    }

    override fun getComponentTransformer(): ObservableTransformer<ParseComponentsOp, List<BaseCell<*>>> {
        return ObservableTransformer { upstream ->
            upstream.map { parseComponentsOp -> this@AbsDataParser.parseComponent(parseComponentsOp.arg1, parseComponentsOp.arg2, parseComponentsOp.arg3) }
        }
    }

    override fun getSingleGroupTransformer(): ObservableTransformer<ParseSingleGroupOp, Card> {
        // Despite the lambda name, this receives a ParseSingleGroupOp whose args match
        // parseSingleGroup.
        return ObservableTransformer { upstream -> upstream.map { parseComponentsOp -> parseSingleGroup(parseComponentsOp.arg1, parseComponentsOp.arg2) } }
    }

    override fun getSingleComponentTransformer(): ObservableTransformer<ParseSingleComponentOp, BaseCell<*>> {
        return ObservableTransformer { upstream -> upstream.map { parseComponentsOp -> parseSingleComponent(parseComponentsOp.arg1, parseComponentsOp.arg2, parseComponentsOp.arg3) } }
    }
}
