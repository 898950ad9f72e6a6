/*
 * Loads the discover recommend page and reshapes its JSON for a listener. For first load and pull
 * refresh, a banner request and a floor request are zipped into one result; the floor request
 * fetches the floor list and then the content of those floors. Load more pages either further
 * floors or the guess-you-like content list. The request wrappers report server failures as JSON
 * objects flagged onFail rather than as Rx errors, so the observers decide what to show. Paging
 * counters, mFloorIsMore and the held-back tail in mTempLikeItems are shared between fetch
 * callbacks and observers and carry over from page to page, and results reach IRecommendDataUpdate
 * on the main thread.
 */
package com.quavivik.ralnotor.discover.core.trend.fragment

import android.util.Log
import com.quavivik.ralnotor.common.tablet.WindowBreakPointType
import com.quavivik.ralnotor.common.tablet.WindowSizeVo
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.data.convert.TemplateConstants
import com.quavivik.ralnotor.discover.core.common.RefreshStatus
import com.quavivik.ralnotor.discover.core.common.service.CachePolicy
import com.quavivik.ralnotor.discover.core.common.service.NetworkResponseCallback
import com.quavivik.ralnotor.discover.core.trend.data.ServerApi
import com.quavivik.ralnotor.discover.core.trend.viewmodel.ContentTypeConstants
import com.quavivik.ralnotor.discover.utils.DiscoverPromotionUtils
import com.tmall.wireless.tangram.dataparser.concrete.Card
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.observers.DisposableObserver
import org.json.JSONArray
import org.json.JSONObject

/**
 * All state lives in plain mutable fields, which are read and written both from the request
 * callbacks and from the main-thread observers; fetchData starts every load and
 * mIRecommendDataUpdate receives every result.
 */
class RecommendDataController {

    val TAG = RecommendDataController::class.java.simpleName

    /**
     * Collects the inner zip subscriptions made in buildObservable.
     */
    private val mDisposable = CompositeDisposable()

    /**
     * Row width for the guess-you-like grid: item counts are trimmed to a multiple of it, and it
     * picks the two-, three- or four-column container type.
     */
    private var mLikeRowNum = 2 //猜你喜欢每个item展示的商品数目

    /**
     * 浮层加载更多
     */
    var mFloorIsMore = false
    /**
     * Set when a load-more request starts; while it is true, any further LOAD_MORE call to
     * fetchData returns at once.
     */
    var mIsLoadmoreing = false

    /**
     * Last content-list page that returned items. It is set in getContentListObservable before the
     * observer runs and reset to 0 on init and on refresh, and load more asks for this value plus
     * 1.
     */
    var mLoadContentListPageNumber = 0
    /**
     * Offset the server returned as noCategoryStart with the last non-empty content page; it is
     * sent back unchanged with the next page request.
     */
    var mNoCategoryStart = 0
    /**
     * Start number of the last floor request whose floor content came back with data; load more
     * asks for floors from this value plus 2.
     */
    var mFloorStartNumber = 0

    /**
     * 天级周级直播换一批
     */
    private val LIMIT_NEW_LIVE_COUNT = 7

    /**
     * Sent with each content-list request, copied into the first banner of a type 99 banner item
     * and stamped on every guess-you-like cell as bi_usertag.
     */
    var mLikeTagIds: String = ""
    /**
     * Items cut from the end of one content page because they did not fill a row; they are put
     * ahead of the next page's items, and null means nothing is held.
     */
    private var mTempLikeItems: JSONArray? = null

    /**
     * Receives every result and error; while it is null, results are parsed and then dropped.
     */
    var mIRecommendDataUpdate: IRecommendDataUpdate? = null

    /**
     * Last breakpoint passed to transformDataForWindowSizeChange.
     */
    var mWindowBreakPointType: WindowBreakPointType = WindowBreakPointType.WINDOW_MEDIUM

    /**
     * Only an upper bound is applied: 6 becomes 4, while values below 2 are kept as they are and
     * then match no container type in getContentListDataObserver.
     */
    fun setLikeRowNum(likeRowNum: Int) {
        mLikeRowNum = Math.min(likeRowNum, 4)
    }

    /**
     * Starts a load for the given state; fireByAuto is only logged, and any state other than INIT,
     * PULL_REFRESH and LOAD_MORE does nothing.
     */
    fun fetchData(refreshStatus: RefreshStatus, fireByAuto: Boolean = false) {
        Log.d(TAG,"fetchData refreshStatus=$refreshStatus, fireByAuto=$fireByAuto")
        when (refreshStatus) {
            RefreshStatus.INIT -> {

                // INIT zeroes the paging counters before requesting, so a following load more
                // starts from content page 1.
                mLoadContentListPageNumber = 0
                mNoCategoryStart = 0
                mFloorStartNumber = 0

                // publish shares one network subscription, and merging it with the cache request
                // gives the observer the cached result and the network result as separate
                // emissions, in whatever order they arrive; each emission is handled in full, so
                // the listener is updated once per emission.
                networkObservable()
                    .publish { Observable.merge(it, cacheObservable()) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(getDataObserver(refreshStatus))
            }
            RefreshStatus.PULL_REFRESH -> {
                // Pull refresh asks only the network, and publish { it } passes the source through
                // unchanged; the paging counters are reset in the observer once the banner part
                // succeeds.
                networkObservable()
                    .publish {it}
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(getDataObserver(refreshStatus))
            }
            RefreshStatus.LOAD_MORE -> {

                // Keeps overlapping page requests from asking for the same page twice.
                if(mIsLoadmoreing){
                    Log.e(TAG,"fetchData mIsLoadmoreing is true")

                    return
                }

                mIsLoadmoreing = true

                // Floors are paged first; load more moves on to the guess-you-like content list,
                // which has its own observer, only once the floor list reports no next page.
                if (mFloorIsMore) {
                    getFloorListObservable(CachePolicy.NET_ONLY, mFloorStartNumber + 2)
                        .publish {it}
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(getDataObserver(refreshStatus))
                } else {
                    // Example: after init the counter is 0, so page 1 is requested with
                    // noCategoryStart 0, and the response then moves the counter to 1.
                    getContentListObservable(CachePolicy.NET_ONLY, mLoadContentListPageNumber + 1, mNoCategoryStart)
                        .publish {it}
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(getContentListDataObserver(refreshStatus))
                }
            }
            else -> {
            }
        }
    }

    /**
     * cacheObservable and networkObservable build the same banner-plus-floor zip and differ only
     * in the CachePolicy passed down to every ServerApi call.
     */
    private fun cacheObservable(): Observable<JSONObject> {
        return buildObservable(CachePolicy.CACHE_ONLY)
    }

    private fun networkObservable(): Observable<JSONObject> {
        return buildObservable(CachePolicy.NET_AND_SAVE_CACHE)
    }

    /**
     * Handles the zipped banner-and-floor result for INIT and PULL_REFRESH, and the floor page
     * result for LOAD_MORE. Any exception inside onNext is reported to the listener as the error
     * of the matching kind.
     */
    private fun getDataObserver(refreshStatus: RefreshStatus): DisposableObserver<JSONObject> {
        return object : DisposableObserver<JSONObject>() {

            /**
             * Kept per observer, so an empty floor result triggers load more only once, even
             * though an INIT observer receives both the cached and the network result.
             */
            private var fireLoadmore = false

            override fun onNext(t: JSONObject) {
                try {
                    var jsonObject = t
                    // For init and refresh, t has the shape {t1: banner response, t2: {floor,
                    // floorContent}} built in buildObservable; a missing t1 or t2 throws below and
                    // lands in the catch.
                    if (refreshStatus == RefreshStatus.INIT || refreshStatus == RefreshStatus.PULL_REFRESH) {
                        val bannerDataJSONObject = t.optJSONObject("t1")
                        val floorListDataJSONObject = t.optJSONObject("t2").optJSONObject("floor")
                        val floorContentListDataJSONObject = t.optJSONObject("t2").optJSONObject("floorContent")

                        // A part counts as fetched when it exists and has no onFail key, the
                        // marker every request wrapper puts on its failure objects.
                        var bannerFetchSuccess = !(bannerDataJSONObject.has("onFail"))
                        var floorFetchSuccess = floorListDataJSONObject != null && !floorListDataJSONObject.has("onFail")
                        var floorContentFetchSuccess = floorContentListDataJSONObject != null && !floorContentListDataJSONObject.has("onFail")

                        //banner加载失败
                        if (!bannerFetchSuccess) {
                            // Without a banner nothing is shown, and the whole load is reported as
                            // a data error.
                            Log.e(TAG, "getDataObserver onNext fail -> banner")
                            mIRecommendDataUpdate?.onDataError(bannerDataJSONObject)
                            return
                        }

                        //浮层加载失败
                        if (!floorFetchSuccess || !floorContentFetchSuccess) {
                            // A floor or floor-content failure still shows the banner. The banner
                            // is known to have succeeded at this point, so paging restarts and
                            // only updateBannerList is called.
                            Log.e(TAG, "getDataObserver onNext fail -> floorList")
                            if (bannerFetchSuccess) {
                                mLoadContentListPageNumber = 0
                                mNoCategoryStart = 0
                                mTempLikeItems = null
                                mIRecommendDataUpdate?.updateBannerList(bannerDataJSONObject)
                                return
                            }
                        }else{
                            //刷新后 清除之前页面的数据
                            mLoadContentListPageNumber = 0
                            mNoCategoryStart = 0
                            mTempLikeItems = null
                        }

                        val floorArray = mutableListOf<JSONObject>()
                        // Taken from data.nextPage of the floor list; it decides what the next
                        // load more fetches.
                        mFloorIsMore = (floorListDataJSONObject!!.optJSONObject("data")).optBoolean("nextPage")
                        Log.d(TAG, "mFloorIsMore: $mFloorIsMore")

                        // Called before building the fresh floor list, because buildFloorData
                        // checks DiscoverPromotionUtils for floors whose promotion was already
                        // inserted.
                        DiscoverPromotionUtils.clearCache()
                        val items = buildFloorData(floorListDataJSONObject, floorContentListDataJSONObject!!)
                        // No floor ended up with content, for example when the floor list had no
                        // ids and floorContent came back as an empty object. The banner is shown
                        // and load more is fired at once to fetch further floors or the content
                        // list.
                        if (items.size == 0) {
                            mIRecommendDataUpdate?.updateBannerList(bannerDataJSONObject)
                            Log.d(TAG, "maybe need load next floor or content list")
                            if(fireLoadmore){
                                return
                            }
                            fireLoadmore=true
                            fetchData(RefreshStatus.LOAD_MORE, true)
                        } else {
                            floorArray.addAll(items)
                            // The built floors, each promotion entry placed before its floor,
                            // replace data.items of the floor response, which is then handed on as
                            // the floor list.
                            floorListDataJSONObject!!.optJSONObject("data").put("items", JSONArray(floorArray))

                            mIRecommendDataUpdate?.updateBannerList(bannerDataJSONObject)
                            mIRecommendDataUpdate?.updateFloorList(floorListDataJSONObject)
                        }
                    } else {
                        // LOAD_MORE path: t is either {floor, floorContent} from
                        // getFloorListObservable, or else a single response flagged by onFail that
                        // carries data.morePage.
                        var isMore: Boolean = false
                        var fetchSuccess: Boolean = false
                        if (mFloorIsMore) {
                            val floorListDataJSONObject = t.optJSONObject("floor")
                            val floorContentListDataJSONObject = t.optJSONObject("floorContent")


                            fetchSuccess =  (floorListDataJSONObject != null && !floorListDataJSONObject.has("onFail")) &&
                            (floorContentListDataJSONObject != null && !floorContentListDataJSONObject.has("onFail"))

                            if (fetchSuccess) {
                                // A successful page updates mFloorIsMore; once it turns false, the
                                // next load more switches to the content list.
                                isMore = floorListDataJSONObject.optJSONObject("data").optBoolean("nextPage")

                                mFloorIsMore = isMore

                                val items = buildFloorData(floorListDataJSONObject, floorContentListDataJSONObject!!)

                                val floorArray = mutableListOf<JSONObject>()
                                floorArray.addAll(items)
                                if (!isMore) {
                                    Log.d(TAG, "maybe need content list after floor load more finish")
                                }

                                floorListDataJSONObject.optJSONObject("data").put("items", JSONArray(floorArray))
                            }

                            // On success this is the floor response with its rebuilt items; on
                            // failure it is the raw floor part, passed on as the error
                            // description.
                            jsonObject = floorListDataJSONObject

                        } else {
                            fetchSuccess = !t.has("onFail")
                            if (fetchSuccess) {
                                val data = t.optJSONObject("data")
                                isMore = data.optBoolean("morePage")
                            }
                        }
                        Log.d(TAG, "getDataObserver onNext isMore: $isMore")
                        // addFloorList receives even an empty items array when every floor on the
                        // page was dropped.
                        if (fetchSuccess) {
                            mIRecommendDataUpdate?.addFloorList(jsonObject)
                        } else {
                            Log.d(TAG, "getDataObserver onNext fail")
                            mIRecommendDataUpdate?.onLoadMoreContentListError(jsonObject)
                        }

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // On exception, a load-more failure passes t itself, while init and refresh
                    // pass the small object built below.
                    if (refreshStatus == RefreshStatus.LOAD_MORE) {
                        mIRecommendDataUpdate?.onLoadMoreContentListError(t)
                    } else {
                        // onDataError reads cachePolicy at the top level, which t does not have.
                        mIRecommendDataUpdate?.onDataError(JSONObject().put("cachePolicy", CachePolicy.NET_AND_SAVE_CACHE.ordinal))
                    }
                }
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {
                Log.d(TAG, "getDataObserver onComplete")
            }

        }
    }

    /**
     * Turns one guess-you-like page into a listener block. Items held from the previous page go
     * first, and a tail that does not fill a row is held back while more pages exist. Every cell
     * is tagged, and an ad cell is inserted after the first cell of each group of five.
     */
    private fun getContentListDataObserver(refreshStatus: RefreshStatus): DisposableObserver<JSONObject> {
        return object : DisposableObserver<JSONObject>() {
            override fun onNext(t: JSONObject) {
                Log.d(TAG, "getContentListDataObserver onNext")
                try {
                    // Failure objects from getContentListObservable carry onFail true.
                    if (t.optBoolean("onFail")) {
                        Log.e(TAG, "getContentListDataObserver onNext -> onFail")
                        mIRecommendDataUpdate?.onLoadMoreContentListError(t)
                        return
                    }
                    val items = t.optJSONObject("data").optJSONArray("items")
                    // An empty page is reported as a load-more error. getContentListObservable has
                    // then left the page counter unchanged, so the next load more asks for the
                    // same page again.
                    if (items == null || items.length() == 0) {
                        Log.e(TAG, "getContentListDataObserver onNext fail -> items == null || items.length() == 0")
                        mIRecommendDataUpdate?.onLoadMoreContentListError(t)
                        return
                    }

                    val resultJson = JSONObject()
                    val contentChild = JSONArray()
                    /**
                     * 猜你喜欢标题
                     */
                    val contentTitle = JSONObject()

                    //如果是第一页展示标题
                    if(mLoadContentListPageNumber<=1){

                        Log.e(TAG, "getContentListDataObserver first page")

                        val likeTitle = JSONObject()
                        likeTitle.put("type", TemplateConstants.TYPE_ITEM_TREND_GUESS_LIKE_HEADER)
                        val titleArray = JSONArray()

                        titleArray.put(likeTitle)

                        contentTitle.put("type", "container-oneColumn")
                        contentTitle.put("items", titleArray)
                        contentTitle.put("guess_like_title",true)
                    }

                    // getJSONObject and getBoolean throw when nextPage is missing, and the catch
                    // reports that as a load-more error.
                    val hasNext = t.getJSONObject("data").getBoolean("nextPage")

                    var itemsFinal = JSONArray()
                    // Example with 3 per row: 2 held items plus 10 new ones make 12, a multiple of
                    // 3, so all 12 are shown and nothing stays held.
                    if (mTempLikeItems != null) {
                        val tempLikeItems = mTempLikeItems!!
                        for (i in 0 until tempLikeItems.length()) {
                            itemsFinal.put(tempLikeItems.getJSONObject(i))
                        }
                        for (i in 0 until items.length()) {
                            itemsFinal.put(items[i] as JSONObject)
                        }
                    } else {
                        itemsFinal = items
                    }

                    // Example with 2 per row: 7 items with more pages to come hold back 1 and show
                    // 6, while on the last page nothing is held and a partial row is shown. A
                    // single item with 2 per row shows no cells and waits for the next page. When
                    // nothing was held before, the removal edits the response's own items array.
                    val last = itemsFinal.length() % mLikeRowNum
                    if (last > 0 && hasNext) {
                        mTempLikeItems = JSONArray()
                        // Held items are taken from one start index, so they keep their order.
                        val heldStart = itemsFinal.length() - last
                        for (i in 0 until last) {
                            (mTempLikeItems as JSONArray).put(itemsFinal.getJSONObject(heldStart))
                            itemsFinal.remove(heldStart)
                        }
                    } else {
                        mTempLikeItems = null
                    }
                    // putOpt overwrites any type the server sent; bi_page records the page number
                    // set by getContentListObservable.
                    for (i in 0 until itemsFinal.length()) {
                        val item = itemsFinal[i] as JSONObject
                        item.putOpt("type", "type_cell_content_price_low")
                        item.put("bi_page", mLoadContentListPageNumber)
                        item.put("bi_usertag", mLikeTagIds)
                        contentChild.put(item)
                    }

                    // Groups the cells by five and puts an ad cell right after the first cell of
                    // each group: 7 cells give c0, ad, c1, c2, c3, c4, c5, ad, c6, 9 entries in
                    // all.
                    val tempAddItems = JSONArray()
                    val limit = 5
                    var length = 0

                    // Number of groups, rounded up: 7 cells make 2.
                    if(contentChild.length() % limit == 0){
                        length = contentChild.length()/limit
                    }else{
                        length = contentChild.length()/limit +1
                    }

                    for(i in 0 until length){

                        // A missing cell can only occur in the last, partial group, so break ends
                        // the whole loop there.
                        if(contentChild.opt(i*limit) != null){
                            tempAddItems.put(contentChild.opt(i*limit))
                            val item = JSONObject()
                            item.putOpt("type", "type_cell_content_price_low_ad")
                            item.put("bi_page", mLoadContentListPageNumber)
                            item.put("bi_usertag", mLikeTagIds)
                            tempAddItems.put(item)
                        }else{
                            break
                        }


                        if(contentChild.opt(i*limit + 1) != null){
                            tempAddItems.put(contentChild.opt(i*limit + 1))
                        }else{
                            break
                        }

                        if(contentChild.opt(i*limit + 2) != null){
                            tempAddItems.put(contentChild.opt(i*limit + 2))
                        }else{
                            break
                        }

                        if(contentChild.opt(i*limit + 3) != null){
                            tempAddItems.put(contentChild.opt(i*limit + 3))
                        }else{
                            break
                        }

                        if(contentChild.opt(i*limit + 4) != null){
                            tempAddItems.put(contentChild.opt(i*limit + 4))
                        }else{
                            break
                        }
                    }

                    resultJson.putOpt("items", tempAddItems)

                    //针对不同的状态改变呈现样式
                    when (mLikeRowNum) {
                        2 -> {
                            resultJson.putOpt("type", "container-twoColumn")
                        }
                        3 -> {
                            resultJson.putOpt("type", "container-threeColumn")
                        }
                        4 -> {
                            resultJson.putOpt("type", "container-fourColumn")
                        }
                    }

                    // The listener receives {items: [header or empty object, grid block]} together
                    // with the server's nextPage.
                    val finalItems = JSONArray()
                    finalItems.put(contentTitle)
                    finalItems.put(resultJson)
                    val finalJsonObject = JSONObject()
                    finalJsonObject.put("items", finalItems)
                    mIRecommendDataUpdate?.addContentList(finalJsonObject,hasNext)

                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.d(TAG, "getDataObserver onNext fail")
                    mIRecommendDataUpdate?.onLoadMoreContentListError(t)
                }
            }

            /**
             * An Rx error, as opposed to an onFail object, is reported with an empty description.
             */
            override fun onError(e: Throwable) {
                Log.e(TAG, "getContentListDataObserver onError $e")
                mIRecommendDataUpdate?.onLoadMoreContentListError(JSONObject())
            }

            override fun onComplete() {
                Log.d(TAG, "getContentListDataObserver onComplete")
            }

        }
    }

    /**
     * Merges each floor with the floorContent entries of the same floorId and edits the floor
     * objects in place. Returns the floors that end up with items, each preceded by its promotion
     * entry if one applies, or an empty list when either response lacks data or items.
     */
    internal fun buildFloorData(floorList: JSONObject, floorContentList: JSONObject): List<JSONObject> {
        val result = mutableListOf<JSONObject>()
        if (!floorList.has("data") || !floorContentList.has("data")) {
            return result
        }
        val floorItems = floorList.optJSONObject("data").optJSONArray("items")
        val floorContentItems = floorContentList.optJSONObject("data").optJSONArray("items")

        if (floorItems == null || floorItems.length() == 0 ||
            floorContentItems == null || floorContentItems.length() == 0
        ) {
            return result
        }
        // May be null; the null-safe check below then skips promotions.
        val promotionFloorInfo = DiscoverPromotionUtils.getPromotionFloorInfo()

        // Every floor is compared with every content entry, so a floor matched by two entries is
        // built twice and the later entry's items win.
        for (index1 in 0 until floorItems.length()) {
            val floor = floorItems[index1] as JSONObject
            val floorId = floor.optLong("floorId")
            val floorType = floor.optString("floorType")
            // A floor without ruleType is treated as rule 1.
            val ruleType = floor.optString("ruleType", "1")
            val showLink = floor.optInt("showLink")

            for (index2 in 0 until floorContentItems.length()) {
                val floorContent = floorContentItems[index2] as JSONObject

                if (floorId == floorContent.optLong("floorId")) {
                    // Floor types other than 1 and 3, and rule types outside 1 to 5, set no items
                    // here.
                    if (floorType == "1") {
                        when (ruleType) {
                            "1", "3", "4" -> {
                                val contentList = floorContent.optJSONArray("contentList")

                                val items = JSONArray()

                                // Pages of three, rounded up: 7 entries make pages of 3, 3 and 1.
                                val pageNumber = if (contentList.length() % 3 == 0) contentList.length() / 3 else contentList.length() / 3 + 1

                                var index = 0

                                for (i in 0 until pageNumber) {
                                    val child = JSONArray()
                                    for (j in 0 until 3) {
                                        if (index < contentList.length()) {
                                            (contentList[index] as JSONObject).putOpt("floorId", floorId)
                                            child.put(contentList[index])
                                            index++
                                        } else {
                                            break
                                        }
                                    }
                                    val curPage = JSONObject()
                                    curPage.put("showLink", showLink)
                                    curPage.put("items", child)
                                    curPage.putOpt("type", if (ruleType == "4") 8 else if (ruleType == "1") 12 else 13)
                                    items.put(curPage)
                                }

                                //专场
                                floor.putOpt("items", items)
                                // itemLength keeps the entry count before paging, for example 7
                                // while items holds 3 pages.
                                floor.putOpt("contentType", "6")
                                floor.putOpt("itemLength", contentList.length())
                                if (ruleType == "1") floor.putOpt("titleIcon", R.drawable.discover_rank_floor_title_icon)
                                else if (ruleType == "4") floor.putOpt("titleIcon", R.drawable.discover_free_floor_title_icon)

                            }
                            "2", "5" -> {
                                val contentList = floorContent.optJSONArray("contentList")
                                // Only the first LIMIT_NEW_LIVE_COUNT entries get type, floorId
                                // and a 1-based position; the whole list, however long, is still
                                // set as the floor's items.
                                var index = if (contentList.length() > LIMIT_NEW_LIVE_COUNT) LIMIT_NEW_LIVE_COUNT else contentList.length()
                                for (j in 0 until index) {

                                    contentList.getJSONObject(j).put("type", "0")
                                    contentList.getJSONObject(j).put("floorId", floorId)
                                    contentList.getJSONObject(j).put("position", j + 1)

                                }
                                floor.putOpt("items", contentList)
                                //天级周级直播
                                floor.putOpt("contentType", "0")
                            }
                        }
                    } else if (floorType == "3") {
                        // Every entry of this floor gets the comment cell type, and the floor is
                        // shown as one column.
                        val contentList = floorContent.optJSONArray("contentList")
                        val lenth = contentList.length()
                        for(i in 0 until lenth){
                            (contentList[i] as JSONObject).putOpt("type", ContentTypeConstants.TYPE_CARD_COMMENT_CELL_VIEW)
                        }
                        floor.putOpt("items", contentList)
                        //分割线
                        floor.putOpt("contentType", "7")
                        floor.putOpt("type", "container-oneColumn")


                    }
                }
            }
            // 插入floorId对应的promotion，每个floorId最多插入一次，如果已经插入过，不再插入
            if (!DiscoverPromotionUtils.hasLoadedFloor(floorId.toInt()) && !promotionFloorInfo?.floorPromotionList.isNullOrEmpty()) {
                // Runs only when this floor id is not yet recorded and a promotion list exists.
                // The promotion entry is added even when the floor itself is then dropped for lack
                // of items.
                promotionFloorInfo!!.floorPromotionList?.forEach {
                    if (it.floorId.toLong() == floorId) {
                        LogUtils.d(TAG, "find promotion = $it")
                        // 只插入一次
                        result.add(DiscoverPromotionUtils.buildPromotionFloorData(it))
                        DiscoverPromotionUtils.addLoadedFloor(it.floorId)
                    }
                }
            }
            // Floors left without items, such as those with no matching content entry, are not
            // returned.
            if (floor.has("items") && floor.getJSONArray("items").length()>0) {
                result.add(floor)
            }

        }

        return result
    }

    /**
     * Runs the banner and floor requests side by side and emits one object {t1: banner, t2: floor
     * result}. Each inner wrapper emits one value and completes per callback, so zip emits once.
     * The inner subscription forwards value, error and completion to the outer emitter.
     */
    private fun buildObservable(cachePolicy: CachePolicy): Observable<JSONObject> {
        return Observable.create { e ->
            //使用zip 同时请求两个接口
            mDisposable.addAll(Observable.zip(
                    getBannerListObservable(cachePolicy),
                    getFloorListObservable(cachePolicy),
                    object : BiFunction<JSONObject, JSONObject, JSONObject> {

                        override fun apply(t1: JSONObject, t2: JSONObject): JSONObject {
                            val result = JSONObject()
                            result.put("t1", t1)
                            result.put("t2", t2)
                            return result
                        }

                    }
            )
                .subscribe({
                    e.onNext(it)
                }, {
                    e.onError(it)
                },
                { e.onComplete() }))
        }
    }

    /**
     * Wraps one guess-you-like page request. On a non-empty page it records the page number and
     * noCategoryStart before emitting, so both the observer and the next request see them. Either
     * callback emits one object and completes.
     */
    private fun getContentListObservable(cachePolicy: CachePolicy, pageNumber: Int = 1, noCategoryStart: Int = 0): Observable<JSONObject> {
        return Observable.create {
            ServerApi.getGuessContentList(cachePolicy, mLikeTagIds, pageNumber, noCategoryStart, object : NetworkResponseCallback<JSONObject> {
                override fun onSuccess(result: JSONObject, fromCache: Boolean) {
                    try {
                        val items = result.optJSONObject("data").optJSONArray("items")

                        if (items == null || items.length() == 0) {
                            Log.e(TAG, "getContentListObservable onNext fail -> items == null || items.length() == 0")
                        } else {
                            mLoadContentListPageNumber = pageNumber
                            mNoCategoryStart = result.optJSONObject("data").optInt("noCategoryStart")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The result is emitted even when its items are empty, and the observer
                    // reports that case.
                    it.onNext(result)
                    it.onComplete()
                }

                // A failure becomes an object with onFail true, the action name, HTTP code,
                // message and cache policy ordinal; the other wrappers build the same shape.
                override fun onFail(httpCode: Int?, message: String?) {
                    val result = JSONObject()
                    result.put("onFail", true)
                    result.put("action", "getContentList")
                    result.put("httpCode", httpCode)
                    result.put("message", message)
                    result.put("cachePolicy", cachePolicy.ordinal)
                    it.onNext(result)
                    it.onComplete()
                }
            })
        }
    }

    /**
     * Wraps the banner request and numbers its items in place before emitting. Each item gets its
     * 0-based index as position, the banners inside a type 0 item get 1-based positions, and the
     * first banner of a type 99 item gets mLikeTagIds.
     */
    private fun getBannerListObservable(cachePolicy: CachePolicy): Observable<JSONObject> {
        return Observable.create {
            ServerApi.getBannerList(cachePolicy, object : NetworkResponseCallback<JSONObject> {
                override fun onSuccess(result: JSONObject, fromCache: Boolean) {
                    Log.d(TAG, "getBannerList onSuccess fromCache: $fromCache cachePolicy: $cachePolicy")
                    try {
                        val items = result.optJSONObject("data").optJSONArray("items")
                        // An empty banner list is reported as a failure with httpCode -1, so
                        // getDataObserver shows nothing for this load.
                        if (items == null || items.length() == 0) {
                            val json = JSONObject()
                            json.put("onFail", true)
                            json.put("action", "getBannerList")
                            json.put("httpCode", -1)
                            json.put("message", "banner items empty")
                            json.put("cachePolicy", cachePolicy.ordinal)
                            it.onNext(json)
                            it.onComplete()
                            return
                        }
                        for (i in 0 until items.length()) {
                            val item = items[i] as JSONObject
                            // 这里重新修改对应的banner的
                            if (item.optString("type") == "99") {
                                val bannerList = item.optJSONArray("bannerList")
                                val promotion = bannerList.get(0) as JSONObject
                                promotion.put("likeTagIds", mLikeTagIds)
                            }
                            if (item.optString("type") == "0") {
                                val bannerList = item.optJSONArray("bannerList")
                                for (j in 0 until bannerList.length()) {
                                    val banner = bannerList.getJSONObject(j)

                                    banner.putOpt("position",j+1)
                                }
                            }
                            item.put("position", i)
                        }
                    } catch (e: Exception) {
                    }
                    // Any exception above is swallowed, and the result is emitted with whatever
                    // edits were already made.
                    it.onNext(result)
                    it.onComplete()
                }

                override fun onFail(httpCode: Int?, message: String?) {
                    val json = JSONObject()
                    json.put("onFail", true)
                    json.put("action", "getBannerList")
                    json.put("httpCode", httpCode)
                    json.put("message", message)
                    json.put("cachePolicy", cachePolicy.ordinal)
                    it.onNext(json)
                    it.onComplete()
                }
            })
        }
    }

    /**
     * Two-step request: first the floor list, then the content of the listed floor ids. It emits
     * {floor, floorContent}, with a failure object in place of whichever part failed; a floor-list
     * failure emits no floorContent at all.
     */
    private fun getFloorListObservable(cachePolicy: CachePolicy, floorStartNumber: Int=0): Observable<JSONObject> {
        return Observable.create {
            ServerApi.getFloorList(cachePolicy, floorStartNumber, object : NetworkResponseCallback<JSONObject> {

                override fun onSuccess(result: JSONObject, fromCache: Boolean) {
                    Log.d(TAG, "getFloorListObservable onSuccess fromCache: $fromCache  cachePolicy: $cachePolicy")
                    // A missing items array is treated as empty, which leads to the no-ids branch.
                    val items = result.optJSONObject("data").optJSONArray("items") ?: JSONArray()

                    val floorIds = mutableListOf<Long>()

                    for (i in 0 until items.length()) {
                        val item = items[i] as JSONObject
                        floorIds.add(item.optLong("floorId"))
                    }
                    var params = mutableMapOf<String, Any>()
                    // The ids are sent as a long array under floorIdList.
                    if (floorIds.size > 0) {
                        params.put("floorIdList", floorIds.toLongArray())
                        //继续获取floor详情并返回
                        ServerApi.getFloorContentList(cachePolicy, params, object : NetworkResponseCallback<JSONObject> {

                            override fun onSuccess(result2: JSONObject, fromCache: Boolean) {
                                Log.d(TAG, "getFloorContentList onSuccess fromCache: $fromCache  cachePolicy: $cachePolicy")

                                var needReload = mutableListOf<Int>()
                                // Content without data is reported as a floorContent failure next
                                // to the floor list.
                                if (result2.optJSONObject("data") == null) {
                                    Log.e(TAG, "getFloorContentList onSuccess fromCache: $fromCache  cachePolicy: $cachePolicy, but data null")
                                    val data = JSONObject()
                                    val json = JSONObject()
                                    data.put("onFail", true)
                                    data.put("action", "getFloorContentList")
                                    data.put("httpCode", -1)
                                    data.put("message", "data null")
                                    data.put("cachePolicy", cachePolicy.ordinal)
                                    json.put("floor", result)
                                    json.put("floorContent", data)
                                    it.onNext(json)
                                    it.onComplete()
                                    return
                                }
                                // Recorded only here, so a failed content request leaves the floor
                                // paging position where it was.
                                mFloorStartNumber = floorStartNumber
                                val floors = result2.optJSONObject("data").optJSONArray("items")
                                for (i in 0 until floors.length()) {
                                    val item = floors[i] as JSONObject
                                    // Floors whose content list came back empty are collected by
                                    // id and then removed from the floor list, so they are neither
                                    // built nor shown.
                                    if (item.optJSONArray("contentList").length() == 0) {
                                        needReload.add(item.optInt("floorId"))
                                    }
                                }
                                if (needReload.size > 0) {
                                    val filterFloorList = mutableListOf<JSONObject>()
                                    val floorList = result.optJSONObject("data").optJSONArray("items")
                                    for (i in 0 until floorList.length()) {
                                        val floor = floorList[i] as JSONObject
                                        //floorId没有失效，才展示
                                        if (needReload.none { it == floor.optInt("floorId") }) {
                                            filterFloorList.add(floor)
                                        }
                                    }
                                    result.optJSONObject("data").putOpt("items", JSONArray(filterFloorList))
                                }
                                val json = JSONObject()
                                json.put("floor", result)
                                json.put("floorContent", result2)
                                it.onNext(json)
                                it.onComplete()
                            }

                            override fun onFail(httpCode: Int?, message: String?) {
                                val data = JSONObject()
                                val json = JSONObject()
                                data.put("onFail", true)
                                data.put("action", "getFloorContentList")
                                data.put("httpCode", httpCode)
                                data.put("message", message)
                                data.put("cachePolicy", cachePolicy.ordinal)
                                json.put("floor", result)
                                json.put("floorContent", data)
                                it.onNext(json)
                                it.onComplete()
                            }

                        })
                    } else {
                        // With no floor ids the content request is skipped and floorContent is an
                        // empty object. That counts as success but builds no floors, and on init
                        // it leads to the automatic load more.
                        val json = JSONObject()
                        json.put("floor", result)
                        json.put("floorContent", JSONObject())
                        it.onNext(json)
                        it.onComplete()
                    }

                }

                // Only floor is set, so getDataObserver finds floorContent null and treats the
                // whole floor part as failed.
                override fun onFail(httpCode: Int?, message: String?) {
                    val data = JSONObject()
                    val json = JSONObject()
                    data.put("onFail", true)
                    data.put("action", "getFloorList")
                    data.put("httpCode", httpCode)
                    data.put("message", message)
                    data.put("cachePolicy", cachePolicy.ordinal)
                    json.put("floor", data)
                    it.onNext(json)
                    it.onComplete()
                }
            })
        }
    }

    /**
     * Every callback is made from an observer's onNext or onError after observeOn to the main
     * thread. On init and refresh, updateBannerList comes before updateFloorList.
     */
    interface IRecommendDataUpdate {
        /**
         * 更新banner
         */
        fun updateBannerList(jsonObject: JSONObject)

        /**
         * 更新浮层
         */
        fun updateFloorList(jsonObject: JSONObject)

        /**
         * 追加浮层
         */
        fun addFloorList(jsonObject: JSONObject)

        /**
         * 追加猜你喜欢的课程
         */
        fun addContentList(jsonObject: JSONObject, hasMore: Boolean)

        /**
         * 获取数据失败
         */
        fun onDataError(errorDescJSONObject: JSONObject)

        /**
         * 获取数据分页信息失败
         */
        fun onLoadMoreContentListError(errorDescJSONObject: JSONObject)

    }

    /**  发现页场景数据需要处理逻辑 ------------------------------------------------------start--------------------------------*/

    /**
     * 将json格式处理转换
     */
    private fun splitPage(dataList: JSONArray?): JSONArray {
        // Moves the tail that does not fill a row into mTempLikeItems, ahead of anything already
        // held, and removes it from dataList in place. For example, with 3 per row, 8 items give 6
        // back and 2 held.
        var children = JSONArray()
        // Null or empty input returns a fresh empty array and leaves held items alone.
        if (dataList == null || dataList.length() == 0) {
            return children
        }

        // Unlike the content observer, this holds the tail whether or not more pages follow.
        var last = dataList.length() % mLikeRowNum
        if (last > 0) {
            val heldItems = JSONArray()
            val heldStart = dataList.length() - last
            for (i in 0 until last) {
                heldItems.put(dataList.getJSONObject(heldStart))
                dataList.remove(heldStart)
            }
            for (i in 0 until (mTempLikeItems?.length() ?: 0)) {
                heldItems.put(mTempLikeItems!!.getJSONObject(i))
            }
            mTempLikeItems = heldItems
        }

        // The returned array holds the same item objects, and dataList itself has been trimmed as
        // well.
        for (i in 0 until dataList.length()) {
            children.put(dataList[i] as JSONObject)
        }

        return children
    }

    /**
     * 针对窗口大小改变，进行数据转换
     *
     */
    fun transformDataForWindowSizeChange(
        windowBreakPointType: WindowBreakPointType?,
        isInMagicWindow: Boolean,
        windowSizeVo: WindowSizeVo?,
        cards: List<Card>
    ): JSONArray {
        // Throws when windowBreakPointType is null.
        mWindowBreakPointType = windowBreakPointType!!
        var rawRowNum = 0

        // Medium and expanded windows switch the grid to 3 per row and three-column containers,
        // and all others to 2 per row and two-column; the new row width also applies to later
        // content pages.
        if (windowBreakPointType == WindowBreakPointType.WINDOW_MEDIUM || windowBreakPointType == WindowBreakPointType.WINDOW_EXPANDED) {
            setLikeRowNum(3)
            rawRowNum = 1
        } else {
            setLikeRowNum(2)
            rawRowNum = 2
        }

        var data = JSONArray()

        for (index in 0 until cards.size) {
            val card = cards[index]
            // Only guess-you-like grid cards are rebuilt. Their extras object is modified in
            // place: its type is switched and splitPage trims its items to whole rows, adding each
            // card's tail to mTempLikeItems for the next content page. Example: 2 per row and 5
            // items leave 4 on the card and hold 1.
            if (card.stringType == "container-twoColumn" || card.stringType == "container-threeColumn") {
                //针对猜你喜欢进行数据转化
                val dataCard = card.extras

                dataCard.put("type", if(rawRowNum == 1) "container-threeColumn" else "container-twoColumn" )

                val child = dataCard.getJSONArray("items")
                dataCard.put("items", splitPage(child))
                data.put(dataCard)
            } else {
                // Other cards, such as the one-column header, pass through unchanged.
                data.put(card.extras)
            }
        }

        return data

    }

    /**------------------------------------------------------ end -------------------------------------------------------*/

}
