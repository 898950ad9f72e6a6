/*
 * Turns Tangram JSON page data into Card and BaseCell objects under the DataParser contract,
 * fetching the CardResolver and MVHelper from the ServiceManager on every call. parseGroup is the
 * list path: each non-null JSON object in the array is wrapped as the only item of a
 * "container-flow" card, its own "type" is overwritten with the list-cell constant, and the
 * optional exposure listener is told about it. parseSingleGroup and the component methods instead
 * follow the "type" each object declares. The four transformer getters expose these methods as
 * RxJava stages over parse-operation objects.
 */
package com.quavivik.ralnotor.discover.core.weike.data.parser

import android.text.TextUtils

import com.quavivik.ralnotor.discover.core.weike.Constants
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

class WeikeDataParser  : DataParser<JSONObject, JSONArray, Card, BaseCell<*>>() {

    private val TAG = "WeikeDataParser"

    /**
     * Receives the container type and the item's JSON, already carrying the rewritten type, for
     * each non-null item parseGroup visits.
     */
    interface OnExposureListener {
        fun onExposure(cardType: String, cellData: JSONObject)
    }

    /**
     * When null, parseGroup skips all exposure callbacks; set it before parsing starts.
     */
    var listener: OnExposureListener? = null

    /**
     * Both services must be registered, or Preconditions.checkState throws. Null entries are
     * skipped, so rowId keeps the source index: for an array of 3 with index 1 null, the result is
     * two cards with rowId 0 and 2.
     */
    override fun parseGroup(data: JSONArray?, serviceManager: ServiceManager?): List<Card> {
        val mvHelper = serviceManager?.getService(MVHelper::class.java)
        val cardResolver = serviceManager?.getService(CardResolver::class.java)
        Preconditions.checkState(cardResolver != null, "Must register CardResolver into ServiceManager first")
        Preconditions.checkState(mvHelper != null, "Must register CellResolver into ServiceManager first")
        // A null array fails here with a NullPointerException, so callers must pass an array.
        val cardSize = data!!.length()
        val cards = ArrayList<Card>(cardSize)

        for (i in 0 until cardSize) {
            val cardData = data.optJSONObject(i)
            if (cardData != null) {
                val container = JSONObject()

                container.put("type","container-flow")
                // This writes into the caller's own JSON object, so the item is always parsed as
                // the list cell whatever type it declared, and the listener later sees the
                // rewritten object.
                cardData.put("type",Constants.TYPE_CELL_WEIKE_LIST_CELL)

                val items = JSONArray()
                items.put(cardData)

                container.put("items",items)
                // If the resolver yields no card for this type, nothing is added for the item, but
                // the listener below still fires.
                val card = cardResolver!!.create("container-flow");
                card?.let {
                    it.rowId = i
                    it.serviceManager = serviceManager
                    // Parsing runs first and the type fields are assigned afterwards, so the fixed
                    // values below are what the card ends up with.
                    it.parseWith(container, mvHelper!!)
                    it.type = 809074426
                    it.stringType = "container-flow"
                    cards.add(it)
                }
                listener?.onExposure("container-flow",cardData)
            }
        }

        // The finished list goes to the MVHelper's resolver in one call after the loop, so it
        // holds exactly the cards returned.
        mvHelper?.resolver()?.setCards(cards)
        return cards
    }

    override fun parseComponent(data: JSONArray?, serviceManager: ServiceManager): List<BaseCell<*>> {
        return parseComponent(data, null, serviceManager)
    }

    /**
     * A null array gives an empty list. Null entries still go through parseSingleComponent and
     * come back as BaseCell.NaN, so the output length equals the input length.
     */
    override fun parseComponent(data: JSONArray?, parent: Card?, serviceManager: ServiceManager): List<BaseCell<*>> {
        if (data == null) {
            return ArrayList()
        }
        val cellSize = data.length()
        val cells = ArrayList<BaseCell<*>>(cellSize)
        for (i in 0 until cellSize) {
            cells.add(parseSingleComponent(data.optJSONObject(i), parent, serviceManager))
        }
        return cells
    }

    /**
     * Returns Card.NaN for null data, an empty type string, or a card that parses as invalid.
     */
    override fun parseSingleGroup(data: JSONObject?, serviceManager: ServiceManager): Card {
        if (data == null) {
            return Card.NaN
        }
        val cardResolver = serviceManager.getService(CardResolver::class.java)
        Preconditions.checkState(cardResolver != null, "Must register CardResolver into ServiceManager first")
        val cellResolver = serviceManager.getService(MVHelper::class.java)
        Preconditions.checkState(cellResolver != null, "Must register CellResolver into ServiceManager first")
        val stringType = data.optString("type")
        if (!TextUtils.isEmpty(stringType)) {
            //1. create Card with type
            val card: Card? = cardResolver!!.create(stringType)
            if (card != null) {
                //2. parse
                card.serviceManager = serviceManager
                card.parseWith(data, cellResolver!!)
                // optInt yields a number only when "type" can be read as one. For example, "10"
                // gives 10, while "container-flow" falls back to -1.
                card.type = data.optInt("type", -1)
                card.stringType = stringType
                if (card.isValid) {
                    val style = card.style!!
                    // 如果支持轮播行为
                    return if (style.slidable) SlideCard(card) else card
                }
            } else {
                // A type string the resolver does not know is treated as a single cell wrapped in
                // a one-column card, and it is kept only if valid.
                val wrapCard = WrapCellCard()
                wrapCard.serviceManager = serviceManager
                wrapCard.parseWith(data, cellResolver!!)
                wrapCard.setStringType("container-oneColumn")
                if (wrapCard.isValid) {
                    return wrapCard
                }
            }
        } else {
            LogUtils.w(TAG, "Invalid card type when parse JSON data")
        }
        return Card.NaN
    }

    /**
     * The cell is built against the given parent, which may be null. Any cell that MVHelper
     * rejects is replaced by the BaseCell.NaN placeholder rather than null.
     */
    override fun parseSingleComponent(data: JSONObject?, parent: Card?, serviceManager: ServiceManager): BaseCell<*> {
        if (data == null) {
            return BaseCell.NaN
        }
        val cardResolver = serviceManager.getService(CardResolver::class.java)
        Preconditions.checkState(cardResolver != null, "Must register CardResolver into ServiceManager first")
        val cellResolver = serviceManager.getService(MVHelper::class.java)
        Preconditions.checkState(cellResolver != null, "Must register CellResolver into ServiceManager first")
        var cell = Card.createCell(parent, cellResolver!!, data, serviceManager, true)
        if (!cellResolver.isValid(cell, serviceManager)) {
            cell = BaseCell.NaN
        }
        return cell
    }

    /**
     * Each op's arg fields map positionally onto parseGroup's parameters. map is synchronous, so
     * parsing runs on whichever scheduler the upstream emits on.
     */
    override fun getGroupTransformer(): ObservableTransformer<ParseGroupsOp, List<Card>> {
        return ObservableTransformer<ParseGroupsOp, List<Card>> { upstream ->
            upstream.map { op ->
                parseGroup(op.arg1, op.arg2)
            }
        }
    }

    /**
     * arg1, arg2 and arg3 carry the array, parent card and ServiceManager for parseComponent.
     */
    override fun getComponentTransformer(): ObservableTransformer<ParseComponentsOp, List<BaseCell<*>>> {
        return ObservableTransformer<ParseComponentsOp, List<BaseCell<*>>> { upstream ->
            upstream.map { op ->
                parseComponent(op.arg1, op.arg2, op.arg3)
            }
        }
    }

    /**
     * Invalid or untyped data still emits Card.NaN rather than an error, so the stream keeps
     * going.
     */
    override fun getSingleGroupTransformer(): ObservableTransformer<ParseSingleGroupOp, Card> {
        return ObservableTransformer<ParseSingleGroupOp, Card> { upstream ->
            upstream.map { op ->
                parseSingleGroup(op.arg1, op.arg2)
            }
        }
    }

    /**
     * Emits BaseCell.NaN for null or invalid data instead of failing the stream.
     */
    override fun getSingleComponentTransformer(): ObservableTransformer<ParseSingleComponentOp, BaseCell<*>> {
        return ObservableTransformer<ParseSingleComponentOp, BaseCell<*>> { upstream ->
            upstream.map { op ->
                parseSingleComponent(op.arg1, op.arg2, op.arg3)
            }
        }
    }
}
