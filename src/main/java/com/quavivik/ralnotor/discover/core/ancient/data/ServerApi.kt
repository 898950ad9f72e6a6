/*
 * Adapts the responses of RealServerApi into the card data the channel screens consume, and hands
 * each success or failure back to the caller's NetworkResponseCallback on the main thread. Each
 * public method in the companion issues one RealServerApi request. It turns the returned entities
 * into org.json cards (banner, category, floor content, or a container-flow card of content items)
 * through ConvertHelper and a Gson round trip, then wraps them in a ChannelCardsWrapper or
 * ChannelContentCardWrapper. Paging state lives in the caller's earlier wrapper: the floor and
 * content-list methods write the next floor ids, timeline and finish flags into lastCardsWrapper,
 * so callers must pass that same wrapper back on the following request. All callbacks funnel
 * through transformToMainBlock, which shares one main-looper Handler.
 */
package com.quavivik.ralnotor.discover.core.ancient.data

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.quavivik.ralnotor.discover.core.ancient.data.apimodel.ChannelCardsWrapper
import com.quavivik.ralnotor.discover.core.ancient.data.apimodel.ChannelContentCardWrapper
import com.quavivik.ralnotor.discover.core.ancient.data.convert.ConvertHelper.convertToBannerCard
import com.quavivik.ralnotor.discover.core.ancient.data.convert.ConvertHelper.convertToCategoryCard
import com.quavivik.ralnotor.discover.core.ancient.data.convert.ConvertHelper.convertToContentCard
import com.quavivik.ralnotor.discover.core.ancient.data.convert.ConvertHelper.mockContentItem
import com.quavivik.ralnotor.discover.core.ancient.data.convert.mock.BaseCard
import com.quavivik.ralnotor.discover.core.ancient.data.convert.mock.MockContentCard
import com.quavivik.ralnotor.discover.core.ancient.data.convert.mock.MockContentItem
import com.quavivik.ralnotor.discover.core.ancient.data.remote.RealServerApi
import com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.ChannelContentListRequestData
import com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.ChannelRequestData
import com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.TopNavRequestData
import com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.model.ContentListEntity
import com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.model.FloorIndexListEntity
import com.quavivik.ralnotor.discover.core.common.service.CommonNetworkResponseCallback
import com.quavivik.ralnotor.discover.core.common.service.NetworkResponseCallback
import com.quavivik.framework.app.RunTimeManager
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no instance state; all members sit in the companion and are reached through the class
 * name.
 */
class ServerApi {
    companion object {
        /**
         * 顶部楼层信息
         */
        fun getTopNavList(callback: NetworkResponseCallback<TopNavRequestData>) {
            // The result is passed through unchanged; the wrapper only moves both outcomes onto
            // the main thread before invoking the caller.
            RealServerApi.getTopNavList(object : CommonNetworkResponseCallback<TopNavRequestData>() {
                override fun onRealSuccess(result: TopNavRequestData, fromCache: Boolean) {
                    transformToMainBlock {
                        callback.onSuccess(result, fromCache)
                    }
                }

                override fun onFail(httpCode: Int?, message: String?) {
                    transformToMainBlock {
                        callback.onFail(httpCode, message)
                    }
                }
            })
        }

        /**
         * 首页 频道对应的内容
         */
        fun getChannelFloorData(channelId: String?, channelName: String?, queryFloorIds: String?, lastCardsWrapper: ChannelCardsWrapper?, callback: NetworkResponseCallback<ChannelCardsWrapper>) {
            // Loads one page of channel floors. With no queryFloorIds or no lastCardsWrapper the
            // request is treated as the first page. Otherwise queryFloorIds is the pipe-separated
            // list of ids requested earlier, and lastCardsWrapper is the wrapper from that earlier
            // page, which this method updates in place with the following ids.
            Log.e("Gateway", "getChannel will query channelId: $channelId queryFloorIds:$queryFloorIds")
            RealServerApi.getChannelFloorData(
                channelId,
                queryFloorIds,
                object : CommonNetworkResponseCallback<ChannelRequestData>() {
                    override fun onRealSuccess(result: ChannelRequestData, fromCache: Boolean) {
                        Log.e("Gateway", "getChannel onSuccess $result")
                        // Everything from parsing to the success callback is inside this try, so a
                        // malformed floor id or a conversion error ends in onFail with a null
                        // httpCode and the exception message instead of escaping the network
                        // callback.
                        try {
                            val cards = JSONArray()
                            val cardsWrapper = ChannelCardsWrapper()
                            // A response with no data still counts as success: the caller gets an
                            // empty wrapper with no cards, no floor index and no paging flags.
                            if (result.data == null) {
                                transformToMainBlock {
                                    callback.onSuccess(cardsWrapper, fromCache)
                                }
                                return
                            }

                            //transformData
                            cardsWrapper.floorIndexList = result.data.floorIndexList
                            cardsWrapper.lastFloorId = result.data.lastFloorId
                            //首页楼层
                            if (result.data.imgBannerList != null && result.data.imgBannerList!!.size > 0) {
                                val bannerCard = convertToBannerCard(channelId, result.data.imgBannerList!!)
                                cards.put(bannerCard)
                            }

                            //分类icon
                            if (result.data.iconBannerList != null && result.data.iconBannerList!!.size > 0) {
                                // When channelBasicInfo or its iconShowType is null, the category
                                // card is built with show type 2.
                                val category = convertToCategoryCard(channelId, result.data.channelBasicInfo?.iconShowType ?: 2, result.data.iconBannerList!!)
                                cards.put(category)
                            }
                            //插入其他楼层
                            if (result.data.floorList != null && result.data.floorList!!.size > 0) {
                                for (floorEntity in result.data.floorList!!) {
                                    val contentCard = convertToContentCard(channelName, channelId, floorEntity)
                                    cards.put(contentCard)
                                }
                            }

                            //处理nextFloorIds
                            val nextFloorIds = mutableListOf<Int>()
                            var floorIndexList: MutableList<FloorIndexListEntity>?
                            //上次存储的最后一个楼层id

                            val lastFloorId: Int = if (lastCardsWrapper == null || queryFloorIds == null || TextUtils.isEmpty(queryFloorIds)) {
                                //第一次加载的有一个lastFloorId
                                floorIndexList = result.data.floorIndexList
                                result.data.lastFloorId
                            } else {
                                floorIndexList = lastCardsWrapper.floorIndexList
                                queryFloorIds.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.last().toInt()
                            }
                            Log.e("Gateway", "getChannel lastFloorId: $lastFloorId")
                            // An empty or null index skips paging entirely, leaving no next ids
                            // and no finish flag on either wrapper.
                            if (!floorIndexList.isNullOrEmpty()) {
                                var queryFlag = false
                                // Walks the index in order: entries up to and including the cursor
                                // are skipped, then up to three ids are collected and the loop
                                // breaks on the fourth. With index ids 1 to 6 and cursor 2 the
                                // result is 3, 4, 5; with cursor 5 it is 6 alone; with cursor 6,
                                // or an id not in the index, it stays empty.
                                for (floorIndexListEntity in floorIndexList) {
                                    if (floorIndexListEntity.id == lastFloorId) {
                                        queryFlag = true
                                        continue
                                    }
                                    if (!queryFlag) {
                                        continue
                                    }
                                    if (nextFloorIds.size < 3) {
                                        nextFloorIds.add(floorIndexListEntity.id)
                                    } else {
                                        break
                                    }
                                }
                                // Paging continues only when the cursor was found and at least one
                                // id follows it; otherwise the floors are treated as exhausted.
                                if (queryFlag && nextFloorIds.size != 0) {
                                    // On later pages the new ids go onto the earlier wrapper,
                                    // whose lastFloorId advances to the last picked id (5 in the
                                    // 3, 4, 5 case), so the caller keeps one wrapper as its
                                    // cursor. On a first page they go onto the returned wrapper
                                    // instead.
                                    if (lastCardsWrapper != null) {
                                        lastCardsWrapper.lastFloorId = nextFloorIds[nextFloorIds.size - 1]
                                        lastCardsWrapper.nextFloorIds = TextUtils.join("|", nextFloorIds)
                                    } else {
                                        cardsWrapper.nextFloorIds = TextUtils.join("|", nextFloorIds)
                                    }
                                    Log.e("Gateway", "getChannel setNextFloorIds: " + TextUtils.join("|", nextFloorIds))
                                } else {
                                    //数据已经查询完毕 置标记
                                    lastCardsWrapper?.loadFloorFinish = true
                                    lastCardsWrapper?.loadContentListFinish = false
                                    lastCardsWrapper?.loadContentListTimeline = "0"
                                    cardsWrapper.loadFloorFinish = true
                                }
                            }
                            // channelBasicInfo is copied only when the response has it; otherwise
                            // it is left unset on the new wrapper.
                            if (result.data?.channelBasicInfo != null) {
                                cardsWrapper.channelBasicInfo = result.data?.channelBasicInfo
                            }
                            cardsWrapper.cards = cards
                            transformToMainBlock {
                                callback.onSuccess(cardsWrapper, fromCache)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            transformToMainBlock {
                                callback.onFail(null, e.message)
                            }
                        }
                    }

                    // Transport failures pass httpCode and message straight through, on the main
                    // thread.
                    override fun onFail(httpCode: Int?, message: String?) {
                        transformToMainBlock {
                            callback.onFail(httpCode, message)
                        }
                    }
                })

        }

        /**
         * 首页楼层对应的推荐内容信息
         */
        fun getChannelHomeRecommendContentList(channelId: String?, lastLoadTimeline: String?, lastCardsWrapper: ChannelCardsWrapper?, callback: NetworkResponseCallback<ChannelCardsWrapper>) {
            // Loads the recommended-content feed under the channel's home floors, keyed by a
            // timeline cursor. A null, empty or "0" lastLoadTimeline is the first page and yields
            // one titled container card holding all items. Any other value yields one top-level
            // card per item.
            RealServerApi.getChannelContentList(
                channelId,
                lastLoadTimeline,
                object : CommonNetworkResponseCallback<ChannelContentListRequestData>() {
                    override fun onRealSuccess(result: ChannelContentListRequestData, fromCache: Boolean) {
                        val cardsWrapper = ChannelCardsWrapper()
                        val cards = JSONArray()
                        //推荐内容
                        if (!TextUtils.equals("0", lastLoadTimeline) && !TextUtils.isEmpty(lastLoadTimeline)) {
                            if (result.data.items != null && result.data.items?.size!! > 0) {
                                for (contentEntity in result.data.items!!) {
                                    // Items that mockContentItem returns as null are skipped.
                                    val mockItem: MockContentItem<ContentListEntity>? = mockContentItem(
                                        channelId,
                                        contentEntity
                                    )
                                    if (mockItem != null) {
                                        try {
                                            // Each item is serialized with Gson and reparsed into
                                            // a JSONObject so it sits in the same org.json array
                                            // as the other cards. An item whose JSON fails to
                                            // parse is left out, and the rest are kept.
                                            val mockJson = Gson().toJson(mockItem)
                                            cards.put(JSONObject(mockJson))
                                        } catch (e: JSONException) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            }
                        } else {
                            if (result.data.items != null && result.data.items?.size!! > 0) {
                                // The container is added only when the page has at least one item.
                                // Its items come from convertSubContentListToCardCellItems, which
                                // also reports a display event for each item.
                                val maockContentCard = MockContentCard<MockContentItem<ContentListEntity>>()
                                maockContentCard.type = "container-flow"
                                convertSubContentListToCardCellItems(channelId, result, maockContentCard)
                                maockContentCard.header = BaseCard.HeaderEntity().apply {
                                    title = "推荐内容"
                                    type = 1061
                                }
                                maockContentCard.style = BaseCard.StyleEntity().apply {
                                    bgColor = "#FFFFFF"
                                }
                                try {
                                    val mockJson = Gson().toJson(maockContentCard)
                                    cards.put(JSONObject(mockJson))
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        cardsWrapper.cards = cards
                        // The returned wrapper records the timeline it was requested with, while
                        // the earlier wrapper receives the server's next timeline and the finish
                        // flag derived from isMorePage. The next call should therefore read its
                        // cursor from lastCardsWrapper.
                        cardsWrapper.loadContentListTimeline = lastLoadTimeline
                        cardsWrapper.loadContentListFinish = !result.data.isMorePage
                        lastCardsWrapper?.loadContentListTimeline = result.data.timeline
                        lastCardsWrapper?.loadContentListFinish = !result.data.isMorePage
                        transformToMainBlock {
                            callback.onSuccess(cardsWrapper, fromCache)
                        }
                    }

                    override fun onFail(httpCode: Int?, message: String?) {
                        transformToMainBlock {
                            callback.onFail(httpCode, message)
                        }
                    }
                })
        }

        /**
         * Uses the same timeline paging as getChannelHomeRecommendContentList, but only an exact
         * "0" counts as the first page. The first-page container has no header and is added even
         * when the page has no items, in which case its items stay as they were before
         * convertSubContentListToCardCellItems ran. A null data block returns an empty wrapper.
         */
        fun getChannelContentList(channelId: String?, lastLoadTimeline: String?, lastCardsWrapper: ChannelCardsWrapper?, callback: NetworkResponseCallback<ChannelCardsWrapper>) {
            RealServerApi.getChannelContentList(channelId, lastLoadTimeline, object : CommonNetworkResponseCallback<ChannelContentListRequestData>() {
                override fun onRealSuccess(result: ChannelContentListRequestData, fromCache: Boolean) {
                    val cardsWrapper = ChannelCardsWrapper()
                    if (result.data == null) {
                        transformToMainBlock {
                            callback.onSuccess(cardsWrapper, fromCache)
                        }
                        return
                    }
                    val cards = JSONArray()
                    // TextUtils.equals with "0" is false for null and empty timelines, so both are
                    // handled as follow-up pages here, one card per item.
                    if (TextUtils.equals("0", lastLoadTimeline)) {
                        val maockContentCard = MockContentCard<MockContentItem<ContentListEntity>>()
                        maockContentCard.type = "container-flow"
                        convertSubContentListToCardCellItems(channelId, result, maockContentCard)
                        maockContentCard.style = BaseCard.StyleEntity().apply {
                            bgColor = "#FFFFFF"
                        }
                        try {
                            val mockJson = Gson().toJson(maockContentCard)
                            cards.put(JSONObject(mockJson))
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    } else {
                        if (result.data.items != null && result.data.items?.size!! > 0) {
                            for (contentEntity in result.data.items!!) {
                                val mockItem: MockContentItem<ContentListEntity>? = mockContentItem(channelId, contentEntity)
                                if (mockItem != null) {
                                    try {
                                        val mockJson = Gson().toJson(mockItem)
                                        cards.put(JSONObject(mockJson))
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    }
                    cardsWrapper.cards = cards
                    // As in the home variant, the returned wrapper keeps the requested timeline
                    // and lastCardsWrapper gets the server's next one.
                    cardsWrapper.loadContentListTimeline = lastLoadTimeline

                    cardsWrapper.loadContentListFinish = !result.data.isMorePage
                    lastCardsWrapper?.loadContentListTimeline = result.data.timeline
                    lastCardsWrapper?.loadContentListFinish = !result.data.isMorePage
                    transformToMainBlock {
                        callback.onSuccess(cardsWrapper, fromCache)
                    }
                }

                override fun onFail(httpCode: Int?, message: String?) {
                    transformToMainBlock {
                        callback.onFail(httpCode, message)
                    }
                }
            })
        }

        /**
         * 将list页对象转化为 首页对应的item数组
         */
        private fun convertSubContentListToCardCellItems(channelId: String?, result: ChannelContentListRequestData, maockContentCard: MockContentCard<MockContentItem<ContentListEntity>>) {
            // Builds the item list for a container card from the response items and assigns it to
            // maockContentCard.items. When the response has no items, the card's items are not
            // touched.
            if (result.data.items != null && result.data.items?.size!! > 0) {
                val cardItems = mutableListOf<MockContentItem<ContentListEntity>>()
                for (contentEntity in result.data.items!!) {
                    val mockItem: MockContentItem<ContentListEntity>? = mockContentItem(channelId, contentEntity)
                    if (mockItem != null) {
                        // channelId is written onto each item after mockContentItem has built it.
                        mockItem.channelId = channelId
                        cardItems.add(mockItem)
                        //上报列表曝光
                        try {
                            val params: HashMap<String, String> = HashMap()
                            var type = ""
                            // Maps item type codes to report types: 1011, 1012 and 1013 report
                            // "video", 1031 reports "user", 1041 "group" and 1051 "subject". Any
                            // other code reports an empty string.
                            when (mockItem.type) {
                                1011,
                                1012,
                                1013 -> {
                                    type = "video"
                                }
                                1031 -> {
                                    type = "user"
                                }
                                1041 -> {
                                    type = "group"
                                }
                                1051 -> {
                                    type = "subject"
                                }
                            }
                            params["type"] = type
                            // The contentid parameter carries the channel id (or an empty string
                            // when it is null), not an id of the item.
                            params["contentid"] = channelId ?: ""
                            BICenter.onChannelItemDisplay(RunTimeManager.instance().applicationContext, params)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // Assigned only after the loop, so a response whose items are all skipped still
                // replaces items with an empty list.
                maockContentCard.items = cardItems
            }
        }

        /**
         * Pages an official channel's content list by pageNumber rather than by timeline,
         * producing a ChannelContentCardWrapper. Page 1 yields top cards (banner and category
         * icons) plus a single container card; later pages yield a flat array of item objects
         * rather than wrapped cards. It implements NetworkResponseCallback directly instead of
         * CommonNetworkResponseCallback, so it overrides onSuccess rather than onRealSuccess.
         */
        fun getChannelOfficeContentList(channelId: String?, type: String?, location: String, pageNumber: Int, liveVersion: String?, callback: NetworkResponseCallback<ChannelContentCardWrapper>) {
            RealServerApi.getChannelOfficeContentList(channelId, type, location, pageNumber, liveVersion, object : NetworkResponseCallback<ChannelContentListRequestData> {
                override fun onSuccess(result: ChannelContentListRequestData, fromCache: Boolean) {
                    val cardsWrapper = ChannelContentCardWrapper()
                    var cards = JSONArray()
                    if (pageNumber == 1) {
                        //banner
                        val topCards = JSONArray()
                        if (result.data.imgBannerList != null && result.data.imgBannerList?.size!! > 0) {
                            val bannerCard = convertToBannerCard(channelId, result.data.imgBannerList!!)
                            topCards.put(bannerCard)
                        }
                        //分类icon
                        if (result.data.iconBannerList != null && result.data.iconBannerList?.size!! > 0) {
                            val category = convertToCategoryCard(channelId, result.data.channelBasicInfo?.iconShowType ?: 2, result.data.iconBannerList!!)
                            topCards.put(category)
                        }
                        cardsWrapper.topCards = topCards
                        //推荐内容
                        val maockContentCard = MockContentCard<MockContentItem<ContentListEntity>>()
                        maockContentCard.type = "container-flow"
                        convertSubContentListToCardCellItems(channelId, result, maockContentCard)
                        maockContentCard.style = BaseCard.StyleEntity().apply {
                            bgColor = "#FFFFFF"
                        }
                        try {
                            val items = maockContentCard.items
                            // Unlike getChannelContentList, an empty first page adds no container
                            // card and leaves cards empty.
                            if (!items.isNullOrEmpty()) {
                                val mockJson = Gson().toJson(maockContentCard)
                                cards.put(JSONObject(mockJson))
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    } else {
                        //推荐内容
                        if (result.data.items != null && result.data.items?.size!! > 0) {
                            // Later pages bypass convertSubContentListToCardCellItems, so these
                            // items get no channelId assignment and no display report.
                            val cardItems = mutableListOf<MockContentItem<ContentListEntity>>()
                            for (contentEntity in result.data.items!!) {
                                val mockItem: MockContentItem<ContentListEntity>? = mockContentItem(channelId, contentEntity)
                                if (mockItem != null) {
                                    cardItems.add(mockItem)
                                }
                            }
                            try {
                                // The whole item list is serialized at once and parsed into a new
                                // JSONArray that replaces cards. If parsing fails, cards stays the
                                // empty array created above.
                                val mockJson = Gson().toJson(cardItems)
                                cards = JSONArray(mockJson)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                    // liveVersion and isMorePage are copied from the response on every page, first
                    // or not.
                    cardsWrapper.liveVersion = result.data.liveVersion
                    cardsWrapper.isMorePage = result.data.isMorePage
                    cardsWrapper.cards = cards
                    transformToMainBlock {
                        callback.onSuccess(cardsWrapper, fromCache)
                    }
                }

                override fun onFail(httpCode: Int?, message: String?) {
                    transformToMainBlock {
                        callback.onFail(httpCode, message)
                    }
                }
            })
        }

        /**
         * Created on the main looper when the companion is first initialized, and shared by every
         * callback that has to switch threads.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        /**
         * Runs the block at once when already on the main thread, so the callback then runs in the
         * same call stack as the response handler. From any other thread it posts the block to the
         * main queue and returns before the block runs.
         */
        private fun transformToMainBlock(runnable: () -> Unit) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mainHandler.post {
                    runnable()
                }
            } else {
                runnable()
            }
        }


    }
}
