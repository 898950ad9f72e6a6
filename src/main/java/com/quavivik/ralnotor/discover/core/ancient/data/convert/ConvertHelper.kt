/*
 * Converts channel API entities into card descriptions for a template-driven list. Each converter
 * fills a mock card with a container type, items tagged with numeric item types, and a style. It
 * then serializes the card with Gson and parses it back into a JSONObject, returning null if that
 * parse fails. convertToContentCard relies on mockContentItem to choose or reject each item's
 * type. It also relies on makeHeaderOrFooter, which uses getFooterViewScheme to build the scheme
 * and tracking fields shared by the header, the footer and every item, and it reports each kept
 * item to BICenter as it goes.
 */
package com.quavivik.ralnotor.discover.core.ancient.data.convert

import com.google.gson.Gson
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.quavivik.ralnotor.discover.core.ancient.data.convert.mock.BaseCard
import com.quavivik.ralnotor.discover.core.ancient.data.convert.mock.MockBannerCard
import com.quavivik.ralnotor.discover.core.ancient.data.convert.mock.MockBannerItem
import com.quavivik.ralnotor.discover.core.ancient.data.convert.mock.MockContentCard
import com.quavivik.ralnotor.discover.core.ancient.data.convert.mock.MockContentItem
import com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.model.ContentListEntity
import com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.model.FloorListEntity
import com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.model.IconBannerListEntity
import com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.model.ImgBannerListEntity
import com.quavivik.ralnotor.discover.core.ancient.service.SchemeHelper
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.framework.app.RunTimeManager

import org.json.JSONException
import org.json.JSONObject

object ConvertHelper {

    /**
     * Makes one item of type 10001 per entity, in input order, each carrying the channel id; an
     * empty list gives a card with no items.
     */
    fun convertToBannerCard(
        channelId: String?,
        bannerListEntities: List<ImgBannerListEntity>
    ): JSONObject? {
        val convertCard = MockBannerCard()
        convertCard.type = "container-banner"

        val list = arrayListOf<MockBannerItem<ImgBannerListEntity>>()
        bannerListEntities.forEach {
            val item = MockBannerItem<ImgBannerListEntity>()
            item.type = 10001
            item.data = it
            item.channelId = channelId
            list.add(item)
        }
        convertCard.items = list

        // style
        val style = BaseCard.StyleEntity()
        style.autoScroll = "5000"
        style.infinite = "true"
        style.indicatorImg1 = "drawable://" + R.drawable.discover_indicator_selected
        style.indicatorImg2 = "drawable://" + R.drawable.discover_indicator_default
        // This holds the banner count as text, so 4 banners give "4".
        style.indicatorGap = "" + list.size
        style.pageHeight = "300"
        convertCard.style = style

        // The Gson text round trip turns the mock model into an org.json object; a JSONException
        // is logged and becomes a null result.
        val jsonString = Gson().toJson(convertCard)
        return try {
            JSONObject(jsonString)
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Show type 3 always gives three columns; otherwise the icon count decides. For example, 6
     * icons give three columns, 8 give four, and an empty list also gives three because 0 % 3 ==
     * 0.
     */
    fun convertToCategoryCard(
        channelId: String?,
        iconShowType: Int,
        iconBannerList: List<IconBannerListEntity>
    ): JSONObject? {
        val convertCard = MockBannerCard()
        if (iconShowType == 3) {
            convertCard.type = "container-threeColumn"
        } else {
            convertCard.type = if (iconBannerList.size % 3 == 0) {
                "container-threeColumn"
            } else {
                "container-fourColumn"
            }
        }

        val list = arrayListOf<MockBannerItem<IconBannerListEntity>>()
        iconBannerList.forEach {
            val item = MockBannerItem<IconBannerListEntity>()
            // The item type follows the show type alone, so a three-column card chosen by count
            // still uses 200.
            if (iconShowType == 3) {
                item.type = 201
            } else {
                item.type = 200
            }
            item.data = it
            item.channelId = channelId
            list.add(item)
        }
        convertCard.items = list

        val style = BaseCard.StyleEntity()
        style.bgColor = "#FFFFFF"
        style.margin = "[9,9,9,9]"
        convertCard.style = style

        val jsonString = Gson().toJson(convertCard)
        return try {
            JSONObject(jsonString)
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns null to make the caller drop the entry. Live entries (type 1) take their item type
     * from the first sub entry's liveStatus: 0 gives 1012, 10 gives 1011, 11 gives 1013, and any
     * other status gives null. Types 2 to 5 get 1021, 1031, 1041 and 1051, and any other content
     * type gives null.
     */
    fun mockContentItem(
        channelId: String?,
        contentListEntity: ContentListEntity
    ): MockContentItem<ContentListEntity>? {
        val item = MockContentItem(contentListEntity)
        // 直播
        if (contentListEntity.contentType == 1) {
            // A live entry with a null or empty sub list is still returned, with its type left as
            // MockContentItem set it.
            contentListEntity.subContentList?.let {
                if (it.size > 0) {
                    val subContentListEntity = it[0]
                    if (subContentListEntity.liveStatus == 0) {
                        item.type = 1012
                    } else if (subContentListEntity.liveStatus == 10) {
                        item.type = 1011
                    } else if (subContentListEntity.liveStatus == 11) {
                        item.type = 1013
                    } else {
                        return null
                    }
                }
            }
        } else if (contentListEntity.contentType == 2) { // 回放
            item.type = 1021
        } else if (contentListEntity.contentType == 3) { // 人物
            item.type = 1031
            // Each sub entry gets its own disCoverTypeId using the same 0/10/11 mapping. Other
            // statuses keep their old value, and the card is not rejected.
            contentListEntity.subContentList?.forEach {
                when {
                    it.liveStatus == 0 -> {
                        it.disCoverTypeId = 1012
                    }
                    it.liveStatus == 10 -> {
                        it.disCoverTypeId = 1011
                    }
                    it.liveStatus == 11 -> {
                        it.disCoverTypeId = 1013
                    }
                }
            }
        } else if (contentListEntity.contentType == 4) { // 群
            item.type = 1041
        } else if (contentListEntity.contentType == 5) { //专题
            item.type = 1051
            // Only the first sub entry's linkUrl is rewritten in place: the configured browser
            // base URL, a topic path, then the contentId.
            if (contentListEntity.subContentList != null && contentListEntity.subContentList.size > 0) {
                val subContentListEntity = contentListEntity.subContentList[0]
                subContentListEntity.linkUrl =
                    "${AppConfigContext.getInstance()
                        .getConfigValue("ct_web_browser_url_v6")}m/zhuanti/${contentListEntity.contentId}"
            }
        } else {
            return null
        }

        // convertToContentCard later overwrites this channelId with the footer's.
        item.channelId = channelId
        return item
    }

    /**
     * The header and footer are built first because each kept item copies its channelId, floorId
     * and category from the footer data.
     */
    fun convertToContentCard(
        fromChannel: String?,
        fromChannelId: String?,
        floorListEntity: FloorListEntity
    ): JSONObject? {
        val data = floorListEntity.contentList

        val convertCard = MockContentCard<MockContentItem<ContentListEntity>>()
        convertCard.type = "container-flow"

        // header
        makeHeaderOrFooter(
            ConvertHelper.HeaderOrFooter.Header,
            floorListEntity,
            fromChannel,
            fromChannelId,
            convertCard
        )
        // footer
        makeHeaderOrFooter(
            ConvertHelper.HeaderOrFooter.Footer,
            floorListEntity,
            fromChannel,
            fromChannelId,
            convertCard
        )

        val list = arrayListOf<MockContentItem<ContentListEntity>>()
        // This is the 1-based serial number sent to BI. It advances only for kept items whose
        // report did not throw, so dropped entries leave no gap.
        var count = 1

        data.forEach {
            val item = mockContentItem(fromChannelId, it)
            if (item != null) {
                // The footer is always set above, so these fields become fromChannelId, the floor
                // id as text and the floor's category.
                item.channelId = convertCard.footer?.data?.channelId
                item.floorId = convertCard.footer?.data?.floorId
                item.category = convertCard.footer?.data?.category
                try {
                    val staData = HashMap<String, String>()
                    var type = ""
                    // Any item type not listed here reports an empty type.
                    when (item.type) {
                        TemplateConstants.TYPE_ITEM_CONTENT_ITEM_PROGRAM_LIVE, TemplateConstants.TYPE_ITEM_CONTENT_ITEM_PROGRAM_TRAILER, TemplateConstants.TYPE_ITEM_CONTENT_ITEM_PROGRAM_REVIEW -> type = "video"
                        TemplateConstants.TYPE_ITEM_CONTENT_ITEM_USER -> type = "user"
                        TemplateConstants.TYPE_ITEM_CONTENT_ITEM_GROUP -> type = "group"
                        TemplateConstants.TYPE_ITEM_CONTENT_ITEM_PROJECT -> type = "subject"
                        TemplateConstants.TYPE_ITEM_CONTENT_HEAD -> type = ""
                        TemplateConstants.TYPE_ITEM_CONTENT_FOOTER -> type = ""
                    }
                    staData["type"] =  type
                    staData["contentid"] = "${it.contentId}"
                    staData["channelid"] = "${fromChannelId ?: ""}"
                    staData["floorid"] = "${floorListEntity.id}"
                    staData["serial_no"] = "${count}"
                    BICenter.onChannelItemDisplay(RunTimeManager.instance().applicationContext, staData)
                    count++
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                list.add(item)
            }
        }
        convertCard.items = list

        // style
        val style = BaseCard.StyleEntity()
        style.bgColor = "#FFFFFF"
        convertCard.style = style

        val jsonString = Gson().toJson(convertCard)
        return try {
            JSONObject(jsonString)
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Sets either the header (type 1061, titled with the floor name) or the footer (type 1062,
     * with a fixed title), each holding fresh scheme data.
     */
    private fun makeHeaderOrFooter(
        headerOrFooter: HeaderOrFooter,
        floorListEntity: FloorListEntity,
        fromChannel: String?,
        fromChannelId: String?,
        mockContentCard: MockContentCard<MockContentItem<ContentListEntity>>
    ) {
        val footerViewScheme = getFooterViewScheme(fromChannel, fromChannelId, floorListEntity)

        if (headerOrFooter == ConvertHelper.HeaderOrFooter.Footer) {
            // footer
            val footer = BaseCard.FooterEntity()
            footer.type = 1062
            footer.title = "查看更多"
            footer.data = footerViewScheme
            mockContentCard.footer = footer
        } else {
            // header
            val header = BaseCard.HeaderEntity()
            header.title = floorListEntity.name
            header.type = 1061
            header.data = footerViewScheme
            mockContentCard.header = header
        }
    }

    /**
     * Official floors open the official channel content page with the HOT filter. On those floors,
     * ids 2, 3 and 4 select the live, announce and paygroup lists with types 2, 3 and 4. Other
     * official ids keep the floor name, the floor id, type 2 and an empty category. Non-official
     * floors open the plain channel page with the floor name and id, under category "custom".
     */
    fun getFooterViewScheme(
        fromChannel: String?,
        fromChannelId: String?,
        floorListEntity: FloorListEntity
    ): BaseCard.HeaderFooterDataEntity {
        val footerDataEntity = BaseCard.HeaderFooterDataEntity()
        var id = floorListEntity.id
        var eventId: String
        var type = 2
        var isFromHotLive = false
        if (floorListEntity.isIsOffice) {
            // 从频道推荐进入时跳转到最热列表，id 传 1
            if (fromChannel != null && fromChannel.contains("推荐")) {
                isFromHotLive = true
            }
            var tabFilter = SchemeHelper.Companion.CHANNEL_FILTER.HOT.filter
            var nextName = floorListEntity.name
            when (id) {
                // Outside the recommend channel, the target is this channel's own list. A null
                // fromChannelId falls back to 1, and any other value must parse as a Long.
                2L -> {
                    //最热直播
                    nextName = if (isFromHotLive) {
                        SchemeHelper.CHANNEL_CONTENT_HOT_LIVE_LIST.third as String
                    } else {
                        fromChannel + "·直播"
                    }
                    id = if (isFromHotLive) {
                        1L
                    } else {
                        fromChannelId?.toLong() ?: 1L
                    }
                    type = 2
                    eventId = "live"
                }
                // Example: for floor id 3 with fromChannel "Music" and fromChannelId "17", outside
                // the recommend channel, the result is name "Music·预告", id 17, type 3 and category
                // "announce".
                3L -> {
                    //最热预告
                    nextName = if (isFromHotLive) {
                        SchemeHelper.CHANNEL_CONTENT_HOT_PROGRAM_LIST.third as String
                    } else {
                        fromChannel + "·预告"
                    }
                    id = if (isFromHotLive) {
                        1L
                    } else {
                        fromChannelId?.toLong() ?: 1L
                    }
                    type = 3
                    eventId = "announce"
                }
                4L -> {
                    //最热付费群
                    nextName = if (isFromHotLive) {
                        SchemeHelper.CHANNEL_CONTENT_CHARGE_GROUP_LIST.third as String
                    } else {
                        fromChannel + "·付费群"
                    }
                    id = if (isFromHotLive) {
                        1L
                    } else {
                        fromChannelId?.toLong() ?: 1L
                    }
                    type = 4
                    eventId = "paygroup"
                }
                else -> {
                    eventId = ""
                }
            }

            // The name, id, type and filter fill the parameter template in that order. The result
            // then becomes the page parameters inside the bundle-opening scheme.
            val nextBundlePath = java.lang.String.format(
                SchemeHelper.SCHEME_RN_PARAMS_CHANNEL_CONTENT_OFFICE,
                nextName,
                id,
                type,
                tabFilter
            )
            val nextScheme = java.lang.String.format(
                SchemeHelper.SCHEME_RN_OPENLAMAR,
                SchemeHelper.SCHEME_RN_BUNDLE_DISCOVER,
                SchemeHelper.SCHEME_NATIVE_DISCOVER_PAGE_CHANNEL_CONTENT,
                nextBundlePath
            )
            footerDataEntity.schemeUrl = nextScheme
        } else {

            // Non-official floors pass only the floor name and the floor's own id.
            val nextBundlePath = java.lang.String.format(
                SchemeHelper.SCHEME_RN_PARAMS_CHANNEL_CONTENT,
                floorListEntity.name,
                id
            )
            val nextScheme = java.lang.String.format(
                SchemeHelper.SCHEME_RN_OPENLAMAR,
                SchemeHelper.SCHEME_RN_BUNDLE_DISCOVER,
                SchemeHelper.SCHEME_NATIVE_DISCOVER_PAGE_CHANNEL,
                nextBundlePath
            )
            footerDataEntity.schemeUrl = nextScheme
            eventId = "custom"
        }

        // floorId always comes from the floor entity, even when the scheme id above was replaced
        // by 1 or by the channel id.
        footerDataEntity.floorId = "${floorListEntity.id}"
        footerDataEntity.channelId = fromChannelId
        footerDataEntity.category = eventId
        return footerDataEntity
    }

    enum class HeaderOrFooter {
        Header,
        Footer
    }

}
