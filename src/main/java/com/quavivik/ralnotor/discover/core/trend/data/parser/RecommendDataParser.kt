/*
 * Turns a JSON array of backend floor objects into Tangram cards for the recommend and interest
 * pages. parseGroup walks the array in order and rewrites each object in place: its type string,
 * an items array built from bannerList or contentList, per-item cell types, a style object, and
 * header and footer objects. It then asks the registered CardResolver for a card and lets that
 * card parse the rewritten object with MVHelper. Along the way it sends top-image URLs, banner
 * size and page index to TopViewDataSupport, re-binds banner listeners through BannerSupport, and
 * reports item exposures to the optional listener. addCardStyle and transformCardCellData run
 * before parseWith for every card, and the combined helpers regroup long icon lists into two-row
 * pages.
 */
package com.quavivik.ralnotor.discover.core.trend.data.parser

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup

import com.google.gson.GsonBuilder
import com.quavivik.ralnotor.common.tablet.LargeWindowUtils
import com.quavivik.ralnotor.common.tablet.WindowBreakPointType
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.data.convert.TemplateConstants
import com.quavivik.ralnotor.discover.core.findclass.card.CustomBgLinearScrollCard
import com.quavivik.ralnotor.discover.core.trend.card.CustomBannerCard
import com.quavivik.ralnotor.discover.core.trend.card.GroupRankBannerCard
import com.quavivik.ralnotor.discover.core.trend.card.IconLinearScrollCard
import com.quavivik.ralnotor.discover.core.trend.card.WithHeaderLinearScrollCard
import com.quavivik.ralnotor.discover.core.trend.observe.TopViewDataSupport
import com.quavivik.ralnotor.discover.core.trend.viewmodel.ContentTypeConstants
import com.quavivik.ralnotor.discover.utils.RecommendDspBannerCenter
import com.tmall.wireless.tangram.MVHelper
import com.tmall.wireless.tangram.core.service.ServiceManager
import com.tmall.wireless.tangram.dataparser.concrete.Card
import com.tmall.wireless.tangram.dataparser.concrete.CardResolver
import com.tmall.wireless.tangram.dataparser.concrete.Style
import com.tmall.wireless.tangram.ext.BannerListener
import com.tmall.wireless.tangram.structure.card.BannerCard
import com.tmall.wireless.tangram.structure.card.DoubleColumnCard
import com.tmall.wireless.tangram.structure.card.FourColumnCard
import com.tmall.wireless.tangram.structure.card.OnePlusNCard
import com.tmall.wireless.tangram.structure.card.TripleColumnCard
import com.tmall.wireless.tangram.support.BannerSupport
import com.tmall.wireless.tangram.util.Preconditions

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The context is used only to measure the window for styling. pageType picks padding, background
 * and column values and is copied into headers and footers. interestId is copied into those
 * headers and footers and defaults to 0.
 */
class RecommendDataParser(
    var context: Context,
    var pageType: String,
    var interestId: Int = 0
) : AbsDataParser() {
    /**
     * Gets one onExposure call per item of every container-oneColumn card and of every
     * contentList-backed card, each time parseGroup runs; null means exposures are not reported.
     */
    var listener: OnExposureListener? = null
    private val TAG = "RecommendDataParser"
    /**
     * For one-column cards, cardType is the resolved Tangram type and cellData is the item as
     * received. For contentList items, cardType is the floor's backend contentType and cellData
     * already carries its rewritten type.
     */
    interface OnExposureListener {
        @Throws(JSONException::class)
        fun onExposure(cardType: String, cellData: JSONObject)
    }

    /**
     * Key of the backend content code. It is read when a floor has no type, and the bannerList
     * branches write it back so later steps can branch on the original code after type has been
     * replaced by a Tangram type name.
     */
    val CC_KEY_TYPE = "contentType"

    /**
     * Only RECOMMEND_PAGE_TYPE is compared in this class, through isRecommendPage; every other
     * page type, INTEREST_PAGE_TYPE included, gets the non-recommend styling.
     */
    companion object {
        /**
         * 页面类型
         */
        const val RECOMMEND_PAGE_TYPE = "discoverPage"     //精选
        const val INTEREST_PAGE_TYPE = "interestPage"      //兴趣

    }

    /**
     * All three services are fetched first and checked with Preconditions.checkState, so a
     * ServiceManager missing one of them is rejected before any floor is read; a null groupData
     * throws at the !! below. Each floor keeps its array index as rowId and, for custom banners,
     * as its BannerSupport id. Floors that are not objects, end with an empty type, have type "4"
     * with a bannerList, or yield no card from the resolver produce no card.
     */
    override fun parseGroup(groupData: JSONArray?, engine: ServiceManager?): List<Card> {
        val cardResolver: CardResolver? =
            engine?.getService(CardResolver::class.java)
        Preconditions.checkState(cardResolver != null, "Must register CardResolver into ServiceManager first")
        val cellResolver: MVHelper? = engine?.getService(MVHelper::class.java)
        Preconditions.checkState(cellResolver != null, "Must register CellResolver into ServiceManager first")
        val bannerSupport: BannerSupport? = engine?.getService(BannerSupport::class.java)
        Preconditions.checkState(
            bannerSupport != null,
            "Must register BannerSupport into ServiceManager first"
        )
        // The capacity is only a hint; the list ends up shorter when floors are skipped or dropped
        // through needCard.
        val cardList = ArrayList<Card>(groupData!!.length())
        val size = groupData.length()
        for (i in 0 until size) {
            // Non-object entries are skipped, but rowId still uses the array index, so row ids can
            // have gaps.
            val cardData = groupData.optJSONObject(i) ?: continue
            // 类型字符串源自后端，我们的代码里面对其有些格式化做了，用于声明自定义的 view, 如果没有，取默认的 card 的类型
            var type = cardData.optString("type")
            // Cleared only for contentType "0" floors whose items array is empty. Such a floor is
            // still created, styled and parsed, but it is not added to the returned list.
            var needCard = true
            val bannerList: JSONArray
            // Two input shapes are handled. Floors with only a content code are mapped to a
            // Tangram type here. Floors that already carry a type go to the bannerList handling
            // below, and a typed floor without bannerList keeps its type unchanged.
            if (TextUtils.isEmpty(type)) {
                // optString turns a numeric contentType into its string form, so numeric and
                // string codes from the backend match the same cases.
                type = cardData.optString(CC_KEY_TYPE)

                //contentType 为 0 且 items 为空时不添加卡片
                if (type.equals("0")
                    && cardData.has("items")
                    && cardData.getJSONArray("items").length() <= 0
                ) {
                    needCard = false
                }
                // Floor 3009 also sends the picUrl of its first atmosphereList entry to the
                // top-view subject, or an empty string when that entry is missing. When the
                // subject is null, nothing is sent.
                if (type == "3009" && cardData.has("atmosphereList")) {
                    val atmosphereItem = cardData.optJSONArray("atmosphereList")?.opt(0) as? JSONObject
                    val picUrl = atmosphereItem?.optString("picUrl") ?: ""
                    TopViewDataSupport.topImageUrlChangeBehaviorSubject?.onNext(picUrl)
                }
                // Maps the backend content code to a Tangram card type; for example "1" becomes
                // container-flow and "3009" becomes container-onePlusN. Any other code, such as
                // "7", passes through unchanged and is handed to CardResolver as it is.
                when (type) {
                    "0" -> type = ContentTypeConstants.TYPE_CARD_LINEAR_SCROLL_CARD
                    "1", "2" -> type = "container-flow"
                    "3", "4", "5" -> type = ContentTypeConstants.TYPE_CARD_LINEAR_SCROLL_CARD
                    "6", "8" -> type = ContentTypeConstants.TYPE_CARD_BANNER_CARD_GROUP_RANK //新群榜&群榜样式
                    "3009" -> type = "container-onePlusN"
                    else -> {
                    }
                }
                // Written back because parseWith, addCardStyle and transformCardCellData all read
                // the type from cardData, not from this local variable.
                cardData.put("type", type)
            } else {
                if (cardData.has("bannerList")) {
                    // For banner floors the backend type is itself a content code. Each listed
                    // branch writes the Tangram type into "type" and moves the original code into
                    // contentType, so bannerContentType below sees "0", "2", "3" or "99"; any
                    // other code keeps both fields as received.
                    type = when (type) {
                        "0" -> {
                            // The custom banner's id is the row index, the same string
                            // bindBannerSupport uses as its BannerSupport key, so the listeners
                            // registered there belong to this card.
                            cardData.put("type", ContentTypeConstants.TYPE_CARD_BANNER_CARD_CUSTOM)
                            cardData.put(CC_KEY_TYPE, "0")
                            cardData.put("id", i.toString())
                            //注册订阅
                            bindBannerSupport(cardData, bannerSupport, i)
                            ContentTypeConstants.TYPE_CARD_BANNER_CARD_CUSTOM
                        }
                        "2" -> {
                            cardData.put("type", "container-onePlusN")
                            cardData.put(CC_KEY_TYPE, "2")
                            "container-onePlusN"
                        }
                        "3" -> {
                            cardData.put("type", "container-fourColumn")
                            cardData.put(CC_KEY_TYPE, "3")
                            "container-fourColumn"
                        }
                        "4" -> {
                            // Type "4" only carries the top image. When the subject exists, the
                            // first banner's picUrl (or an empty string) is sent, and continue
                            // then skips card creation, so this floor never appears in the
                            // returned list.
                            TopViewDataSupport.topImageUrlChangeBehaviorSubject?.let { subject ->
                                val bannerItem = cardData.optJSONArray("bannerList")?.opt(0) as? JSONObject
                                subject.onNext(bannerItem?.optString("picUrl") ?: "")
                            }
                            continue
                        }
                        "99" -> {
                            cardData.put("type", "container-flow")
                            cardData.put(CC_KEY_TYPE, "99")
                            "container-flow"
                        }
                        else -> type
                    }
                    // 往 items 塞数据时，同时将 内容的 type 值重置为 源于后端的 contentType
                    val bannerContentType = cardData.optString(CC_KEY_TYPE)
                    // has("bannerList") was checked above, but getJSONArray still throws
                    // JSONException when the value is not an array, and parseGroup does not catch
                    // it.
                    bannerList = cardData.getJSONArray("bannerList")

                    //超过10个时改用自定义的横向滚动View，每页两行
                    if (bannerList.length() > 10 && bannerContentType == "1") {
                        // More than 10 small icons (contentType "1") switch to the paged icon
                        // scroller. combinedTR pairs the indices into two-item columns, each
                        // wrapped with the floor's userTagId, and the result replaces both
                        // bannerList and items. For 13 icons this gives (0,5) to (4,9), then
                        // (10,12) and (11,null): seven entries in all. Item types are not
                        // rewritten on this path.
                        type = ContentTypeConstants.TYPE_CARD_LINEAR_SCROLL_CARD_ICON.toString()
                        cardData.put("type", type)
                        val combinedArray = JSONArray()
                        combinedTR(
                            10,
                            (0 until bannerList.length()).toMutableList(),
                            combinedArray
                        ) { pair ->
                            val pageItems = JSONArray()
                            pageItems.put(bannerList.optJSONObject(pair.first))
                            // The second slot is null when the column has no bottom item, and the
                            // page then holds a single item.
                            pair.second?.let { second -> pageItems.put(bannerList.optJSONObject(second)) }
                            JSONObject().apply {
                                put("items", pageItems)
                                put("userTagId", cardData.optInt("userTagId"))
                            }
                        }
                        // bannerList is replaced as well because transformCardCellData later
                        // copies bannerList into items again for floors that have it.
                        cardData.put("bannerList", combinedArray)
                        cardData.put("items", combinedArray)
                    } else {
                        // Each inner item gets a cell type chosen by the floor's content code and,
                        // for some codes, by its position j; codes not listed leave item types as
                        // received.
                        for (j in 0 until bannerList.length()) { // banner 内层数据的type值，用于指定数据对应的样式
                            val itemData = bannerList.optJSONObject(j)
                            when (bannerContentType) {
                                "0" -> {
                                    // optBoolean reads a missing dspBanner as false, so such an
                                    // item is treated as a regular banner.
                                    if (cardData.optBoolean("dspBanner")) { //dsp
                                        itemData.put("type", ContentTypeConstants.TYPE_CELL_DSP_BANNER_ITEM)
                                    } else { //banner类型
                                        itemData.put("type", ContentTypeConstants.TYPE_CELL_BANNER_ITEM)

                                        // Color data is looked up by banner position as a string
                                        // key. When an entry exists and its first value differs
                                        // from this item's picUrl, updateColor is called with the
                                        // new picUrl and null; an entry that already matches is
                                        // left alone.
                                        val colorData =
                                            TopViewDataSupport.getColorData(j.toString())
                                        if (null != colorData && colorData.first != itemData.optString(
                                                "picUrl"
                                            )
                                        ) {
                                            TopViewDataSupport.updateColor(
                                                j.toString(),
                                                itemData.optString("picUrl"),
                                                null
                                            )
                                        }
                                    }
                                }
                                "1" -> {    //小版位
                                    // Small icons that already carry their own items array keep
                                    // their type and get no userTagId.
                                    if (itemData.optJSONArray("items") == null) {
                                        itemData.put(
                                            "userTagId",
                                            cardData.optInt("userTagId")
                                        )
                                        itemData.put("type", ContentTypeConstants.CONTENT_TYPE_BANNER_ICON)
                                    }
                                }
                                "2" -> {    //大版位
                                    if (cardData.optBoolean("dspBanner")) {
                                        // The first item (j == 0) gets a different cell type from
                                        // the rest in both the dsp and the non-dsp case; only
                                        // non-dsp items also receive userTagId.
                                        itemData.put("type", if (j == 0) 33 else 34)
                                    } else {
                                        itemData.put(
                                            "userTagId",
                                            cardData.optInt("userTagId")
                                        )
                                        itemData.put("type", if (j == 0) 31 else 32)
                                    }
                                }
                                "3" -> {    //麻将桌
                                    itemData.put("type", ContentTypeConstants.TYPE_CELL_ICON_FOUR)
                                    // Only the final item is flagged isLast, so a one-item list
                                    // flags its only item.
                                    if (j == bannerList.length() - 1) {
                                        itemData.put("isLast", true)
                                    }
                                }
                                "99" -> {
                                    itemData.put("type", ContentTypeConstants.CONTENT_TYPE_DSP)
                                }
                                else -> {
                                }
                            }
                        }

                        //清空dsp上报的残留数据
                        RecommendDspBannerCenter.clear()
                        // items and bannerList now refer to the same typed array, so an edit made
                        // through either key shows up under both.
                        cardData.put("items", bannerList)
                    }
                }
            }
            // Exposure for one-column cards is reported here, before transformCardCellData adds
            // their header and footer, with the resolved Tangram type as cardType; a missing items
            // array reports nothing.
            if (type == "container-oneColumn") {
                val itemArr = cardData.optJSONArray("items") ?: JSONArray()
                for (numIndex in 0 until itemArr.length()) {
                    val itemData = itemArr.optJSONObject(numIndex)
                    listener?.onExposure(type, itemData)
                }
            }
            // type can only be empty here when both type and contentType were absent or empty, and
            // such a floor gets no card.
            if (!TextUtils.isEmpty(type)) {
                val card = cardResolver!!.create(type)
                if (card != null) {
                    card.rowId = i
                    card.serviceManager = engine //将根服务管理器交给卡片
                    // addCardStyle and transformCardCellData must run before parseWith, because
                    // parseWith consumes the prepared cardData. After parsing, card.type is taken
                    // with optInt from the rewritten type field. That yields a number only when
                    // the field holds a numeric value, and -1 for names such as container-flow.
                    addCardStyle(cardData, card)

                    //数据层兼容
                    transformCardCellData(cardData, card)

                    // parseWith funciton will parse corresponding data to its set, and resolve layout type from json
                    card.parseWith(cardData, cellResolver!!)

                    // 这里获取 Card 的 type，是我们自己封装的结构，直接源自数据的 type，例如 "type": "0"
                    card.type = cardData.optInt("type", -1)
                    // 获取 card 的 id，用于指定属于哪个 card，例如 "type": "container-oneRow",
                    card.stringType = type

                    if (needCard) {
                        cardList.add(card)
                    }
                }
            }
        }
        // Only the cards kept through needCard are handed to the MVHelper's resolver.
        cellResolver?.resolver()?.setCards(cardList)
        return cardList
    }

    /**
     * 注册banner的选中、滑动和滑动状态监听
     * @param cardData
     */
    private fun bindBannerSupport(
        cardData: JSONObject,
        bannerSupport: BannerSupport?,
        bannerId: Int
    ) {
        //记录全局记录，banner总共有多少项，用于ui边的判断
        val bannerList = cardData.optJSONArray("bannerList")
        // Runs for each custom banner floor, with its row index as bannerId.
        // TopViewDataSupport.bannerSize is overwritten with this floor's bannerList length, or 0
        // when the list is absent, so with several custom banners the last one parsed sets the
        // value.
        val bannerSize = bannerList?.length() ?: 0
        TopViewDataSupport.bannerSize = bannerSize
        //根据id获取对应的selectedlistener
        val selectedList = bannerSupport?.getSelectedListenerById(bannerId.toString())
        // Each listener list for this id is cleared before a new subscription or listener is
        // added, so a repeated parse starts again from an empty list.
        selectedList?.clear()

        // Every selection writes its index to TopViewDataSupport.currentPageIndex, a single global
        // value shared by all banners.
        bannerSupport?.observeSelected(bannerId.toString())
            ?.subscribe { index -> // item has been selected if you want. 可以做处理
                TopViewDataSupport.currentPageIndex = index
                Log.d("bannerSupport", "observeSelected  currentPageIndex: $index")
            }
        //获取滑动监听
        val scrollListeners = bannerSupport?.getScrolledListenerById(bannerId.toString())
        scrollListeners?.clear()

        bannerSupport?.observeScrolled(bannerId.toString())
            ?.subscribe { scrollEvent ->
                // bannerView is  scrolled.
            }

        var dragState = 0
        bannerSupport?.getScrolledListenerById(bannerId.toString())?.add(object : BannerListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int, direction: Int) {}

            override fun onItemPositionInBanner(position: Int) {}

            override fun onPageSelected(position: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}
        })
        //状态监听
        val stateListeners = bannerSupport?.getScrollStateChangedListenerById(bannerId.toString())
        stateListeners?.clear()

        bannerSupport?.observeScrollStateChanged(bannerId.toString())
            ?.subscribe(
                { state ->
                    dragState = state
                    if (state == 0) {
                        TopViewDataSupport.currentPageIndex = TopViewDataSupport.currentPageIndex
                    }
                }
            )
    }

    /**
     * 处理卡片装饰属性 style 数据的额外修正
     */
    private fun addCardStyle(cardData: JSONObject, card: Card) {
        // Builds a new style object for every card from a default Style plus card-specific rules,
        // then stores it under "style", replacing whatever style the backend sent. compact is true
        // for every breakpoint other than MEDIUM and EXPANDED. The rules run in order, and a later
        // put on the same key overwrites an earlier one. A JSONException is printed, and cardData
        // then keeps its previous style.
        try {
            val display = LargeWindowUtils.getWindowRealSize(context)
            val windowBreakPointType: WindowBreakPointType =
                WindowBreakPointType.getWindowBreakPointType(display.screenWidthDp)
            val compact = windowBreakPointType != WindowBreakPointType.WINDOW_MEDIUM &&
                    windowBreakPointType != WindowBreakPointType.WINDOW_EXPANDED
            //因为 gson 不提供 JSONObject 到 Style 的反序列化,且 Style 本身是 TangramBuilder 内部类，故不能直接为此类单独定制适配器
            //因此，实例化一个 Style 对象，然后将该对象转为 json 字符串，再由此 json 字符串来创建 styleJsonObj

            //允许序列化特殊浮点值
            val builder = GsonBuilder()
            // Gson rejects NaN and infinite floats by default; this setting lets a default Style
            // holding such values still serialize.
            builder.serializeSpecialFloatingPointValues()
            val gson = builder.create()

            //所有风格去除aspect，用显示卡片大小
            val style = Style()
            // The check below always holds, because it follows this assignment, so aspectRatio
            // never reaches the style JSON.
            style.aspectRatio = 0f
            val isBanner = card is CustomBannerCard || card is BannerCard
            val isHeaderScroll =
                card is WithHeaderLinearScrollCard || card is CustomBgLinearScrollCard
            val isDouble = card is DoubleColumnCard || card is TripleColumnCard
            val styleJsonObj = JSONObject(gson.toJson(style))
            if (style.aspectRatio == 0f) {
                styleJsonObj.remove("aspectRatio")
            }

            // do-while(false) runs the block once and lets break leave the header-scroll rules
            // early without skipping the rules that follow the loop.
            do {
                //根据需要，直接修改style相关参数，包括背景颜色、边距等等、多余的移除，只保留自己需要的显示数据
                if (isHeaderScroll) {
                    // The header-scroll rules are skipped when the floor has no contentList,
                    // unless it is a WithHeaderLinearScrollCard with contentType "0" or a
                    // CustomBgLinearScrollCard with contentType "0" or "109".
                    if (!cardData.has("contentList") &&
                        (card !is WithHeaderLinearScrollCard || cardData.optString(CC_KEY_TYPE) != "0") &&
                        (card !is CustomBgLinearScrollCard || cardData.optString(CC_KEY_TYPE) != "109") &&
                        (card !is CustomBgLinearScrollCard || cardData.optString(CC_KEY_TYPE) != "0")
                    ) {
                        break
                    }

                    //因为有2种模式，1种是带标题的，1种是自带背景的，因此要区分父类型

                    //这里设置横向滚动的item的宽高度
                    val type = cardData.optString(CC_KEY_TYPE)
                    val pageWidth: Int
                    val pageHeight: Int
                    // Page size comes from contentType: "5" gives 140 by 100, "0" gives 150 by
                    // 160, and "109" gives a wrapped width with height 30. A code not listed for a
                    // side gets ViewGroup.LayoutParams.WRAP_CONTENT there.
                    pageWidth = when (type) {
                        "0" -> 150
                        "4" -> 158 //推荐网师
                        "5" -> 140 //精选专题
                        "3" -> 210  //一起学
                        else -> ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    pageHeight = when (type) {
                        "0" -> 160
                        "109" -> 30  //评论
                        "5" -> 100 //精选专题
                        else -> ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    styleJsonObj.put("pageWidth", pageWidth)
                    styleJsonObj.put("pageHeight", pageHeight)

                    styleJsonObj.put("hasIndicator", false)

                    //自定义标题第一项的边距
                    styleJsonObj.put("scrollMarginLeft", 16)
                    // Only contentType "0" depends on the page: the recommend page gets padding
                    // [10,0,0,0] and other pages [0,0,0,0], with the same background color on
                    // both.
                    if (type == "0") {
                        //独特的样式，只有type=0时用
                        if (!isRecommendPage()) {
                            styleJsonObj.put("background-color", "#F2F3F7")
                            styleJsonObj.put("padding", "[0,0,0,0]")
                        } else {
                            styleJsonObj.put("padding", "[10,0,0,0]")
                            styleJsonObj.put("background-color", "#F2F3F7")
                        }
                    }
                    if (type == "109") { //评论样式
                        styleJsonObj.put("bgColor", "#F2F3F7")
                    }
                }
            } while (false)
            // Icon scroll cards built from bannerList leave through addIconLinearScrollCardStyle,
            // which stores the style itself, so none of the rules below apply to them.
            if (card is IconLinearScrollCard && cardData.has("bannerList")) {
                addIconLinearScrollCardStyle(
                    cardData,
                    styleJsonObj,
                    compact,
                    display.screenWidthDp
                )
                return
            } else if (isBanner && !cardData.has("contentList")) {
                styleJsonObj.put("hGap", 10)
                styleJsonObj.put("autoScroll", "5000")
                styleJsonObj.put("infinite", true)
                styleJsonObj.put("bgColor", "#ffffff")
                styleJsonObj.put(
                    "indicatorImg1",
                    "drawable://" + R.drawable.discover_indicator_selected
                )
                styleJsonObj.put(
                    "indicatorImg2",
                    "drawable://" + R.drawable.discover_indicator_default
                )
            }
            // Group rank banners loop infinitely but set no autoScroll here, and they use their
            // own indicator images and padding.
            if (card is GroupRankBannerCard) {
                styleJsonObj.put("hGap", 10)
                styleJsonObj.put("infinite", true)
                styleJsonObj.put("bgColor", "#F2F3F7")
                styleJsonObj.put(
                    "indicatorImg1",
                    "drawable://" + R.drawable.discover_item_oval_select_icon
                )
                styleJsonObj.put(
                    "indicatorImg2",
                    "drawable://" + R.drawable.discover_item_oval_normal_icon
                )
                styleJsonObj.put("padding", "[10,10,0,10]")
            }
            if (card is FourColumnCard && cardData.has("bannerList")) {
                // Four-column cards from bannerList use [0,10,0,10] padding on compact windows and
                // [10,10,0,10] on medium and expanded windows.
                if (compact) styleJsonObj.put("padding", "[0,10,0,10]") else styleJsonObj.put(
                    "padding",
                    "[10,10,0,10]"
                )
                styleJsonObj.put("bgColor", "#ffffff")
            }

            // cols is a one-element array. The recommend page always uses 39; other pages use 49
            // only when isExpanded is 1, and 39 otherwise.
            if (card is OnePlusNCard) {
                val ja = JSONArray()
                if (isRecommendPage()) {
                    styleJsonObj.put("padding", "[12,16,0,16]")
                    styleJsonObj.put("bgColor", "#F2F3F7")
                    ja.put(39)
                    styleJsonObj.put("cols", ja)
                } else {
                    styleJsonObj.put("padding", "[0,16,10,16]")
                    // A missing isExpanded counts as not expanded.
                    if (cardData.optInt("isExpanded") == 1) {
                        ja.put(49)
                    } else {
                        ja.put(39)
                    }
                    styleJsonObj.put("cols", ja)
                }
            }
            // Double and triple column cards get vGap and hGap of 10, the gray background, and
            // padding that replaces any set earlier.
            if (isDouble) {
                styleJsonObj.putOpt("vGap", 10)
                styleJsonObj.putOpt("hGap", 10)
                styleJsonObj.put("padding", "[10,10,0,10]")
                styleJsonObj.put("background-color", "#F2F3F7")
            }
            if (cardData.has("guess_like_title") && cardData.optBoolean("guess_like_title")) {
                styleJsonObj.put("background-color", "#F2F3F7")
            }
            // optInt reads the rewritten type field, so this rule matches only when type holds 67
            // as a number or numeric string.
            if (cardData.optInt("type") == 67) {
                styleJsonObj.put("margin", "[0,0,10,0]")
                styleJsonObj.put("background-color", "#F2F3F7")
            }
            // Stored last, so every rule above is included in the saved style.
            cardData.put("style", styleJsonObj)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @Throws(JSONException::class)
    private fun addIconLinearScrollCardStyle(
        cardData: JSONObject, styleJsonObj: JSONObject, compact: Boolean,
        screenWidth: Int
    ) {
        // Page size scales with the screen width in dp; the factor of 2 in the height matches the
        // two icons in each column built by combinedTR. Compact windows fit about five columns and
        // show an indicator; wider windows fit about six and show none.
        val pageWidth: Int
        val pageHeight: Int
        if (compact) {
            // For a compact width of 360: the width is 360 / 5.2 = 69, and the height is (360 -
            // 32) / 5 = 65 by integer division, times 2 plus 22, giving 152.
            pageWidth = (screenWidth / 5.2f).toInt()
            pageHeight = (screenWidth - 32) / 5 * 2 + 22
            styleJsonObj.put("hasIndicator", true)
        } else {
            // For a width of 800: the width is 800 / 6.2 = 129, and the height is (800 - 32) / 7 =
            // 109, times 2 plus 22, giving 240.
            pageWidth = (screenWidth / 6.2f).toInt()
            pageHeight = (screenWidth - 32) / 7 * 2 + 22
            styleJsonObj.put("hasIndicator", false)
        }
        styleJsonObj.put("pageWidth", pageWidth)
        styleJsonObj.put("pageHeight", pageHeight)
        styleJsonObj.put("indicatorColor", "#6D8BFF")
        styleJsonObj.put("defaultIndicatorColor", "#ECEDF2")
        styleJsonObj.put("background-color", "#ffffff")
        styleJsonObj.put("scrollMarginLeft", 16)
        // The style is stored here because addCardStyle returns right after calling this.
        cardData.put("style", styleJsonObj)
    }

    /**
     * 数据层兼容：转化CC传进来的type，使得和Tangram对应
     *
     * @param cardData
     * @param card
     */
    private fun transformCardCellData(cardData: JSONObject, card: Card) {
        // Adds header, footer and items to cardData according to the rewritten type and the card
        // class; only the first matching branch applies. A JSONException is printed, and the floor
        // keeps whatever was written before the failure.
        try {
            // Floors with contentType "7" that resolved to container-oneColumn get a header plus a
            // header_divider footer with color -1.
            if (cardData.optString("type") == "container-oneColumn"
                && cardData.optString(CC_KEY_TYPE) == "7"
            ) {
                //添加头部，并以分割线作为底部
                val headerData = JSONObject()
                headerData.put("title", cardData.optString("floorName"))
                headerData.put("color", cardData.optString("color"))
                headerData.put("floorId", cardData.optString("floorId"))
                headerData.put("floorType", cardData.optString("floorType"))
                headerData.put("floorName", cardData.optString("floorName"))
                // title is put twice, and this later put replaces the earlier one, so the header
                // title ends up as linkName while floorName stays under its own key.
                headerData.put("title", cardData.optString("linkName"))
                headerData.put("pageType", pageType)
                headerData.put("interestId", interestId)
                // linkUrl and topHeight are added only when showLink is exactly 1; a missing
                // showLink reads as 0.
                if (cardData.optInt("showLink") == 1) {
                    headerData.put("linkUrl", cardData.optString("linkUrl"))
                    headerData.put("topHeight", 1)
                }
                headerData.put("type", ContentTypeConstants.TYPE_CARD_COMMENT_CELL_HEADER_VIEW)
                cardData.put("header", headerData)

                val jo = JSONObject()
                jo.put("color", -0x1)
                jo.put("type", "header_divider")
                cardData.put("footer", jo)
            } else if (cardData.optString("type") == ContentTypeConstants.TYPE_CARD_BANNER_CARD_GROUP_RANK) {
                // Group rank floors get a link footer only when showLink is 1; unlike the
                // one-column header, interestId is stored here as a string.
                if (cardData.optInt("showLink") == 1) {
                    val footerData = JSONObject()
                    footerData.put("floorId", cardData.optString("floorId"))
                    footerData.put("floorType", cardData.optString("floorType"))
                    footerData.put("ruleType", cardData.optString("ruleType"))
                    footerData.put("floorName", cardData.optString("floorName"))
                    footerData.put("title", cardData.optString("linkName"))
                    footerData.put("linkUrl", cardData.optString("linkUrl"))
                    footerData.put("pageType", pageType)
                    footerData.put("interestId", interestId.toString())
                    footerData.put("topHeight", 10)
                    footerData.put("type", ContentTypeConstants.TYPE_CARD_BOTTOM_RIGHT_CELL_FOOTER_VIEW)
                    cardData.put("footer", footerData)
                }
            } else if ((card is WithHeaderLinearScrollCard &&
                        cardData.optString(CC_KEY_TYPE) == "0") ||
                (card is CustomBgLinearScrollCard &&
                        cardData.optString(CC_KEY_TYPE) == "0")
            ) {
                //给头部 type 字段赋值
                val headerData = JSONObject()
                // Live floors get a fixed title and more label. linkUrl joins linkUrl and source
                // with "&", so a missing source still leaves a trailing "&".
                headerData.put("title", "热门直播")
                headerData.put("more", "更多直播")
                headerData.put("floorId", cardData.optString("floorId"))
                headerData.put("floorType", cardData.optString("floorType"))
                headerData.put(
                    "linkUrl",
                    cardData.optString("linkUrl") + "&" + cardData.optString("source")
                )
                headerData.put("color", "FFF2D3")
                val array = cardData.optJSONArray("items")
                // showNum is the item count. With no items array the value is null, and org.json's
                // put then removes the key.
                headerData.put("showNum", array?.length())
                headerData.put("type", TemplateConstants.TYPE_ITEM_TREND_HEADER_LIVE)
                cardData.put("header", headerData)
            } else {
                //1. bannerlist可以是组件或者集合
                val hasBanner = cardData.has("bannerList")
                // Banner floors reuse bannerList as items; for icon scroll floors this is the
                // paged array built in parseGroup. Only BannerCard instances get the color-0
                // divider footer.
                if (hasBanner) {
                    cardData.put("items", cardData.getJSONArray("bannerList"))
                    if (card is BannerCard) {
                        val jo = JSONObject()
                        jo.put("color", 0x0)
                        jo.put("type", "header_divider")
                        cardData.put("footer", jo)
                    }
                } else {
                    //2. 数据来源，cc箱子那边 "contentList" 命名，改成 "items"
                    if (cardData.has("contentList")) {
                        // contentList is copied to items. Each item's type is then replaced by its
                        // own contentType before the exposure callback, which receives the floor's
                        // contentType.
                        cardData.put("items", cardData.getJSONArray("contentList"))
                        val array = cardData.optJSONArray("items")
                        val cardType = cardData.optString(CC_KEY_TYPE)

                        array?.let {
                            for (numIndex in 0 until array.length()) {
                                val jsonObject = array.optJSONObject(numIndex)
                                // An item without contentType keeps whatever type it already has.
                                jsonObject.putOpt("type", jsonObject.opt(CC_KEY_TYPE))
                                //曝光数据
                                listener?.onExposure(cardType, jsonObject)
                            }
                        }

                        //设置头部样式
                        val headerData = JSONObject()
                        //根据后台type值设置头部
                        if (cardData.has("contentList") && (card is CustomBannerCard ||
                                    card is BannerCard || card is WithHeaderLinearScrollCard)
                        ) {
                            // Only codes "5", "3" and "4" get a title; other codes on these card
                            // classes still get a header with color and type but no title.
                            when (cardType) {
                                "5" -> {
                                    headerData.put("title", "精选专题")
                                }
                                "3" -> {
                                    headerData.put("title", "和有趣的人一起学")
                                }
                                "4" -> {
                                    headerData.put("title", "推荐网师")
                                }
                            }
                            headerData.put("color", "FFF2D3")
                            headerData.put("type", TemplateConstants.TYPE_ITEM_TREND_HEADER)
                            cardData.put("header", headerData)
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 获取合并后的结果
     *
     * @param pageSize 页的大小
     * @param list  数据列表
     */
    fun <T> combinedList(
        pageSize: Int,
        list: List<T>,
        destList: MutableList<Pair<T, T?>>
    ) {
        // Pairs items for two-row pages. Within each full page of pageSize items, the first
        // halfPageSize items form the top row, and each is paired with the item halfPageSize
        // later. A trailing partial page of r = size % pageSize items is handled by recursing on
        // just that tail with pageSize r. For 13 items and pageSize 10 this gives (0,5) to (4,9),
        // then (10,12) and (11,null) from the tail.
        var lastCrossPosition = 0
        val lastPageSize = list.size % pageSize
        run breaking@{
            list.forEachIndexed { index, t ->
                if (lastPageSize > 0 && index >= list.size - lastPageSize) {
                    lastCrossPosition = index
                    return@breaking
                }
                // For odd page sizes the top row takes the larger half: pageSize 3 gives a half of
                // 2, so index 1 pairs with index 3, which is past a 3-item list and yields null.
                val halfPageSize = (pageSize + 1) / 2
                if (index % pageSize < halfPageSize) {
                    val relatedIndex = index + halfPageSize
                    destList.add(
                        t to if (relatedIndex >= list.size) null else list[relatedIndex]
                    )
                }
            }
        }
        // lastCrossPosition stays 0 when the whole list is shorter than pageSize, because index 0
        // already lies in the tail, and nothing is added then. An empty list adds nothing, and
        // pageSize 0 throws ArithmeticException at the modulo.
        if (lastCrossPosition > 0) {
            combinedList(lastPageSize, list.subList(lastCrossPosition, list.size), destList)
        }
    }

    /**
     * 获取合并后的结果
     *
     * @param pageSize 页的大小
     * @param list  数据列表
     */
    fun <T, R> combinedTRList(
        pageSize: Int,
        list: List<T>,
        destList: MutableList<R>,
        dataProvider: (Pair<T, T?>) -> R
    ) {
        // Same pairing and tail recursion as combinedList, except that each pair goes through
        // dataProvider and the result is appended to destList.
        var lastCrossPosition = 0
        val lastPageSize = list.size % pageSize
        run breaking@{
            list.forEachIndexed { index, t ->
                if (lastPageSize > 0 && index >= list.size - lastPageSize) {
                    lastCrossPosition = index
                    return@breaking
                }
                val halfPageSize = (pageSize + 1) / 2
                if (index % pageSize < halfPageSize) {
                    val relatedIndex = index + halfPageSize
                    destList.add(
                        dataProvider(t to if (relatedIndex >= list.size) null else list[relatedIndex])
                    )
                }
            }
        }
        if (lastCrossPosition > 0) {
            combinedTRList(lastPageSize, list.subList(lastCrossPosition, list.size), destList, dataProvider)
        }
    }

    /**
     * 获取合并后的结果
     *
     * @param pageSize 页的大小
     * @param list  数据列表
     */
    fun <T, R> combinedTR(
        pageSize: Int,
        list: List<T>,
        destJSONArray: JSONArray,
        dataProvider: (Pair<T, T?>) -> R
    ) {
        // Same pairing as combinedList, with each dataProvider result appended to a JSONArray.
        // parseGroup calls it with pageSize 10 on the indices of a bannerList longer than 10, so
        // the short-list case is never reached from there.
        var lastCrossPosition = 0
        val lastPageSize = list.size % pageSize
        run breaking@{
            list.forEachIndexed { index, t ->
                if (lastPageSize > 0 && index >= list.size - lastPageSize) {
                    lastCrossPosition = index
                    return@breaking
                }
                val halfPageSize = (pageSize + 1) / 2
                if (index % pageSize < halfPageSize) {
                    val relatedIndex = index + halfPageSize
                    destJSONArray.put(
                        dataProvider(t to if (relatedIndex >= list.size) null else list[relatedIndex])
                    )
                }
            }
        }
        if (lastCrossPosition > 0) {
            combinedTR(lastPageSize, list.subList(lastCrossPosition, list.size), destJSONArray, dataProvider)
        }
    }

    /**
     * An exact string comparison, so any pageType other than "discoverPage" counts as not the
     * recommend page.
     */
    private fun isRecommendPage(): Boolean {
        return RECOMMEND_PAGE_TYPE == pageType
    }
}
