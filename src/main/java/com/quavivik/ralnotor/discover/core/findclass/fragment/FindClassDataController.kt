package com.quavivik.ralnotor.discover.core.findclass.fragment

import android.util.Log
import com.quavivik.ralnotor.common.tablet.WindowBreakPointType
import com.quavivik.ralnotor.common.tablet.WindowSizeVo
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.common.RefreshStatus
import com.quavivik.ralnotor.discover.core.common.service.CachePolicy
import com.quavivik.ralnotor.discover.core.common.service.NetworkResponseCallback
import com.quavivik.ralnotor.discover.core.findclass.data.ServerApi
import com.quavivik.ralnotor.discover.core.findclass.data.model.InterestFiltrateCondition
import com.quavivik.ralnotor.discover.core.trend.viewmodel.ContentTypeConstants
import com.tmall.wireless.tangram.dataparser.concrete.Card
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.observers.DisposableObserver
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the paging state for one interest page id; mInterestId is sent with the floor and tag
 * requests and stamped as interestPageId onto banner, floor and content items. Set
 * mIFindClassDataUpdate before calling fetchData, because every result is delivered only through
 * it.
 */
class FindClassDataController(var mInterestId: Int) {

    var mLoadContentListPageNumber = 0

    /**
     * Start offset of the floor page last loaded; loadFloorContent stores it on success and the
     * next floor LOAD_MORE asks for this value plus 2.
     */
    var mFloorStartNumber = 0
    /**
     * True while the floor list reports nextPage; LOAD_MORE keeps loading floors while it is set
     * and switches to the hot-tag content once it is false.
     */
    var mFloorIsMore = false

    /**
     * Filter chosen for the content list; builderFiltrateConditionParams turns its set fields into
     * request parameters for each content page.
     */
    var mInterestFiltrateCondition : InterestFiltrateCondition? = null
    /**
     * Holds the inner floor, banner and floor-content subscriptions made inside buildObservable.
     */
    private val mDisposable = CompositeDisposable()
    /**
     * Filled from interestChannelId in a floor list response that has floors, and sent as the
     * channel id by the tag list and content list requests, so it stays 0 until such a floor page
     * has loaded.
     */
    var mInterestChannelId = 0
    /**
     * Selected tag; only values above 0 are sent as tabId, and it is copied into each content item
     * as courseLabel.
     */
    var mHotTabId = 0
    /**
     * Start cursor for the next content page, set to 0 by reset and by
     * loadFiltrateContentData(true), otherwise taken from data.start of the last non-empty content
     * response.
     */
    var mHotContentListStar = 0
    /**
     * Copied from data.nextPage of the last non-empty content page; LOAD_MORE asks for another
     * content page only while it is true, and splitPage holds back a partial row only while it is
     * true.
     */
    var mHotContentListIsMore = false
    /**
     * Sent as interestType; 1 labels content items with floorType hotCourseList, any other value
     * with newCourseList.
     */
    var mInterestType = 1
    /**
     * Receiver of all results; every call goes through a safe call, so with no receiver set the
     * results are dropped.
     */
    var mIFindClassDataUpdate: IFindClassDataUpdate? = null
    /**
     * Guard against overlapping LOAD_MORE requests; fetchData drops a LOAD_MORE call while it is
     * true.
     */
    var mIsLoadmoreing = false
    /**
     * Set when the tag list loads; until then a LOAD_MORE after the floors loads the tag list
     * together with the first content page, afterwards only further content pages.
     */
    var mLoadHotTagsSuccessed = false

    /**
     * True until a banner, floor or content result is handled after a reset; together with no
     * floors on the last floor page it makes the page report onCategoryEmpty.
     */
    private var mIsEmpty = true

    /**
     * Starts loading for the given phase; each branch subscribes a fresh observer that reports
     * through mIFindClassDataUpdate on the main thread, and any other RefreshStatus does nothing.
     */
    fun fetchData(refreshStatus: RefreshStatus) {
        when (refreshStatus) {
            RefreshStatus.INIT -> {
                reset()
                // publish shares one subscription to the network request inside the selector,
                // merged with the cache-only request, so the same observer gets both the cached
                // and the network result as each arrives; the observer skips failures whose
                // cachePolicy is the cache-only ordinal.
                networkObservable().publish {
                    Observable.merge(it, cacheObservable())
                }.observeOn(AndroidSchedulers.mainThread()).subscribe(getDataObserver(refreshStatus))
            }
            // A pull refresh skips the cache and shows only the network result.
            RefreshStatus.PULL_REFRESH -> {
                reset()
                networkObservable().publish {
                    it
                }.observeOn(AndroidSchedulers.mainThread()).subscribe(getDataObserver(refreshStatus))
            }
            RefreshStatus.LOAD_MORE -> {

                // A second LOAD_MORE while one is marked as running is logged and dropped.
                if(mIsLoadmoreing) {
                    LogUtils.e(TAG, "fetchData mIsLoadmoreing is true")
                    return
                }

                mIsLoadmoreing = true
                // Floor pages step by 2 from the last loaded start: after start 0 the next request
                // uses 2, then 4 once that page succeeds.
                if(mFloorIsMore) {
                    buildObservable(CachePolicy.NET_ONLY, mFloorStartNumber + 2, refreshStatus).publish {
                        it
                    }.observeOn(AndroidSchedulers.mainThread()).subscribe(getDataObserver(refreshStatus))
                }else {
                    // First load after the floors: the tag list request runs first and its result
                    // is flatMapped into the first content page, so both arrive as one emission.
                    if(!mLoadHotTagsSuccessed) {
                        getFiltrateTagContentObserver().publish {
                            it
                        }.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(getFiltrateContentListDataObserver(true))
                    }else {
                        // Later content pages continue from mHotContentListStar without resetting
                        // the position counter.
                        if(mHotContentListIsMore){
                            loadFiltrateContentData(false)
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Copies the display fields of one banner subject into a new cell object tagged with the page
     * id; a null subject gives an empty object, missing strings become empty, position defaults to
     * 0 and platformType to 1.
     */
    internal fun buildExtensionData(subjectVo: JSONObject?): JSONObject {
        val itemJson: JSONObject = JSONObject();
        if (subjectVo == null) {
            return itemJson;
        }
        itemJson.put("linkUrl", subjectVo.optString("linkUrl"))
        itemJson.put("picUrl", subjectVo.optString("picUrl"))
        itemJson.put("title", subjectVo.optString("title"))
        itemJson.put("subTitle", subjectVo.optString("subTitle"))
        itemJson.put("position", subjectVo.optInt("position"))
        itemJson.put("platformType", subjectVo.optInt("platformType", 1))
        itemJson.put("interestPageId", mInterestId)
        return itemJson;
    }


    /**
     * Requests the hot tags from the network and emits one object: on success the tag-bar card
     * block wrapped as hotTagList.data.items, on failure an error object marked onFail.
     * mLoadHotTagsSuccessed is set before the block is built, so later LOAD_MORE calls go straight
     * to content pages.
     */
    private fun loadFiltrateTagList() = Observable.create<JSONObject> { emitter ->
        ServerApi.getHotTagList(
            CachePolicy.NET_ONLY, mInterestChannelId, mInterestId,
            object : NetworkResponseCallback<JSONObject> {
                override fun onSuccess(result: JSONObject, fromCache: Boolean) {
                    mLoadHotTagsSuccessed = true
                   val tabList =
                        result.optJSONObject("data").optJSONArray("tabList")

                    val jdoc = JSONArray()

                    var item = JSONObject()
                    // The filter header container is always added, even when the tag list is
                    // empty.
                    item.put("type", "container-oneColumn")

                    val items = JSONArray()
                    run {
                        val json = JSONObject()
                        json.put("type", ContentTypeConstants.TYPE_FIND_CLASS_FILTER_HEADER)
                        json.put("ccInterestId", mInterestId)
                        items.put(json)
                    }
                    item.put("items", items)

                    jdoc.put(item)

                    // The scrollable tag bar is added only when tags exist; each tag gets a
                    // 1-based position, so the third tag carries position 3.
                    if (tabList != null && tabList.length() > 0) {
                        item = JSONObject()
                        item.put("type", ContentTypeConstants.TYPE_CARD_FILTER_SCROLL_VIEW)
                        item.put("contentType", "109")
                        // The background is stored as the color resource id, not as a color value.
                        item.put("background", R.color.transparent)
                        val tabs = tabList
                        val n: Int = tabs.length()
                        for (i in 0 until n) {
                            val tab: JSONObject = tabs.get(i) as JSONObject
                            val position = i + 1
                            tab.put("position", position)
                            tab.put("ccInterestId", mInterestId)
                            tab.put("type", ContentTypeConstants.TYPE_FIND_CLASS_FILTER_TAG_ITEM)
                        }

                        item.put("items", tabList)
                        jdoc.put(item)
                    }

                    val itemsJson = JSONObject()
                    itemsJson.put("items", jdoc)

                    val data = JSONObject()
                    data.put("data", itemsJson)
                    val topItem = JSONObject()
                    topItem.put("hotTagList", data)

                    emitter.onNext(topItem)
                    emitter.onComplete()
                }

                // Failure still emits a value instead of an error, so the flatMapped content
                // request receives it and forwards it unchanged.
                override fun onFail(httpCode: Int?, message: String?) {

                    val errorJSONObject = JSONObject()
                    errorJSONObject.put("onFail", true)
                    errorJSONObject.put("action", "loadFiltrateTagList")
                    errorJSONObject.put("httpCode", httpCode)
                    errorJSONObject.put("message", message)
                    errorJSONObject.put("cachePolicy", CachePolicy.NET_ONLY)
                    emitter.onNext(errorJSONObject)
                    emitter.onComplete()
                }
            })
    }

    /**
     * Requests one page of filtered content and emits one object. jsonObject is either the
     * tag-list result to attach the page to, or null for a content-only page; if it already
     * carries onFail it is passed on without any request.
     */
    private fun loadFiltrateContentList(jsonObject: JSONObject?) =
        Observable.create<JSONObject> { emitter ->

            if(jsonObject != null && jsonObject.has("onFail")){
                emitter.onNext(jsonObject)
                emitter.onComplete()
                return@create
            }

            // Page size is 10, and start comes from the previous response, so pages must be
            // requested one after another.
            val params = mutableMapOf<String, Any>()
            params["limit"] = 10
            params["start"] = mHotContentListStar
            params["channelId"] = mInterestChannelId
            if(mHotTabId > 0) {
                params["tabId"] = mHotTabId
            }
            params["interestType"] = mInterestType
            params.putAll(builderFiltrateConditionParams())
            ServerApi.loadHotContentList(CachePolicy.NET_ONLY, params, object : NetworkResponseCallback<JSONObject> {
                override fun onSuccess(result: JSONObject, fromCache: Boolean) {

                    val items = result.optJSONObject("data").optJSONArray("items")

                    // An empty page is not reported as data: it becomes a failJson with showEmpty
                    // and a one-column container holding only the empty-view cell, attached to the
                    // tag result when there is one, and the paging fields are left unchanged.
                    if(items == null || items.length() == 0) {
                        val errorJSONObject = JSONObject()
                        errorJSONObject.put("onFail", true)
                        errorJSONObject.put("action", "loadHotContentList")
                        errorJSONObject.put("httpCode", -1)
                        errorJSONObject.put("cachePolicy", CachePolicy.NET_ONLY)
                        errorJSONObject.put("result", result)
                        errorJSONObject.put("showEmpty", true)

                        errorJSONObject.put("type", "container-oneColumn")

                        val jdocs = JSONArray()
                        val item = JSONObject()
                        item.put("type", ContentTypeConstants.TYPE_FIND_CLASS_FILTER_EMPTY_VIEW)

                        jdocs.put(item)

                        errorJSONObject.put("items", jdocs)
                        if(jsonObject != null){
                            jsonObject.put("failJson",errorJSONObject)
                            emitter.onNext(jsonObject)
                            emitter.onComplete()
                        }else {
                            val tJSONObject = JSONObject()
                            tJSONObject.put("failJson",errorJSONObject)
                            emitter.onNext(tJSONObject)
                            emitter.onComplete()
                        }
                        return
                    }

                    // The cursor and more-flag change only for non-empty pages; the next request
                    // uses this response's data.start as its start.
                    mHotContentListIsMore = result.optJSONObject("data").optBoolean("nextPage")
                    mHotContentListStar = result.optJSONObject("data").optInt("start")
                    // With a tag result the page is attached under hotContentList so both reach
                    // the observer together; otherwise the raw response is emitted.
                    if(jsonObject != null){
                        jsonObject.put("hotContentList",result)
                        emitter.onNext(jsonObject)
                        emitter.onComplete()
                    }else {
                        emitter.onNext(result)
                        emitter.onComplete()
                    }
                }

                // Network failure emits a top-level onFail object without failJson.
                override fun onFail(httpCode: Int?, message: String?) {
                    val errorJSONObject = JSONObject()
                    errorJSONObject.put("onFail", true)
                    errorJSONObject.put("action", "loadHotContentList")
                    errorJSONObject.put("httpCode", httpCode)
                    errorJSONObject.put("message", message)
                    errorJSONObject.put("cachePolicy", CachePolicy.NET_ONLY)

                    emitter.onNext(errorJSONObject)
                    emitter.onComplete()
                }

            })
        }


    /**
     * Chains the tag list and the first content page; flatMap starts the content request only
     * after the tag list has emitted, so mHotContentListStar and the channel id are read at that
     * moment.
     */
    private fun getFiltrateTagContentObserver() =
        loadFiltrateTagList().flatMap {
            loadFiltrateContentList(it)
        }


    /**
     * Loads one content page outside fetchData. Passing true restarts the list at start 0 and
     * position 1, and the same flag is handed on to addContentList.
     */
    fun loadFiltrateContentData(isResetStart:Boolean) {
        if(isResetStart){
            mHotContentListStar = 0
            mHotContentListPosition = 1
        }
        loadFiltrateContentList(null).publish {
            it
        }.observeOn(AndroidSchedulers.mainThread()).subscribe(getFiltrateContentListDataObserver(isResetStart))
    }


    /**
     * Turns a tag and/or content emission into IFindClassDataUpdate calls. The tag block is added
     * first whenever present, so the tag bar is delivered even if the content page then fails or
     * is empty.
     */
    private fun getFiltrateContentListDataObserver(isResetStart:Boolean) =
        object : DisposableObserver<JSONObject>() {
            override fun onNext(t: JSONObject) {
                try {
                    val hotTagList = t.optJSONObject("hotTagList")
                    if (hotTagList != null) {
                        LogUtils.e(TAG, "getHotContentListDataObserver add hotTagList")
                        mIFindClassDataUpdate?.addFloorList(hotTagList)
                    }

                    // The empty case is checked first: an empty page's failJson carries both
                    // showEmpty and onFail and must reach onFiltrateContentEmpty rather than the
                    // error callback.
                    if (t.has("failJson") && t.optJSONObject("failJson").optBoolean("showEmpty")) {
                        LogUtils.e(TAG, "getHotContentListDataObserver onNext -> onEmpty")
                        if(mIFindClassDataUpdate != null) {
                            mIFindClassDataUpdate?.onFiltrateContentEmpty(t.optJSONObject("failJson"))
                        }
                        return
                    }

                    if (t.has("failJson") && t.optJSONObject("failJson").optBoolean("onFail")) {
                        LogUtils.e(TAG, "getHotContentListDataObserver onNext -> onFail")
                        mIFindClassDataUpdate?.onLoadMoreContentListError(t)
                        return
                    }


                    var items : JSONArray = JSONArray()
                    var nextPage = false
                    // A tag-plus-content emission nests the page under hotContentList, while a
                    // content-only emission is the raw response. A top-level onFail object has
                    // neither, so reading data throws and the catch below reports it through
                    // onLoadMoreContentListError.
                    if(t.has("hotContentList")){
                        items = t.optJSONObject("hotContentList").optJSONObject("data").optJSONArray("items")
                        // nextPage is read with getBoolean, so a page without it throws and is
                        // reported by the catch below.
                        nextPage = t.optJSONObject("hotContentList").getJSONObject("data").getBoolean("nextPage")
                    }else {
                        items = t.optJSONObject("data").optJSONArray("items")
                        nextPage = t.getJSONObject("data").getBoolean("nextPage")
                    }

                    if (items == null || items.length() == 0) {
                        LogUtils.e(TAG, "getHotContentListDataObserver onNext fail -> items == null || items.length() == 0")
                        mIFindClassDataUpdate?.onLoadMoreContentListError(t)
                        return
                    }

                    //如果有存在的未拼满的项，从头部拼起
                    val totalItems = JSONObject()
                    val videoContentList = JSONArray()
                    var finalContentList = JSONArray()
                    // Items held back from the previous page go first, keeping the display order
                    // across pages.
                    if(mTempFiltrateItems != null){
                        val totalItemsTemp = JSONArray()
                        var i = 0
                        val l = mTempFiltrateItems!!.length()
                        while (i < l) {
                            totalItemsTemp.put(mTempFiltrateItems!!.getJSONObject(i))
                            i++
                        }

                        i = 0
                        val length = items.length()
                        while (i < length) {
                            totalItemsTemp.put(items.get(i) as JSONObject)
                            i++
                        }
                        finalContentList = totalItemsTemp
                    }else {
                        finalContentList = items
                    }

                    // Only whole rows are shown while more pages follow: with 2 columns and 7
                    // items the remainder is 1, so the 7th item is held and 6 are shown; on the
                    // last page everything is shown and the hold is cleared.
                    var remainingCount = finalContentList.length() % mLikeRowNum
                    if (remainingCount > 0 && nextPage) {

                        // Any earlier hold was already merged into finalContentList above, so it
                        // is replaced here.
                        mTempFiltrateItems = JSONArray()
                        val heldStart = finalContentList.length() - remainingCount
                        for(remain in 0 until remainingCount){
                            // Removing at the same index shifts the next item into it, so the held
                            // items keep their order.
                            mTempFiltrateItems!!.put(finalContentList.getJSONObject(heldStart))
                            finalContentList.remove(heldStart)
                        }

                    }else {
                        mTempFiltrateItems = null
                    }

                    var i = 0
                    val l = finalContentList.length()
                    while (i < l) {
                        val item = finalContentList.get(i) as JSONObject
                        // Each shown item is tagged as a filter sub-item; position keeps counting
                        // across pages, so after two pages of 10 shown items the next item gets
                        // 21.
                        item.putOpt("type", ContentTypeConstants.TYPE_FIND_CLASS_FILTER_SUB_ITEM)
                        item.putOpt("floorType", if(mInterestType == 1) "hotCourseList" else "newCourseList")
                        item.putOpt("courseLabel", mHotTabId)
                        item.putOpt("interestPageId", mInterestId)
                        item.putOpt("position", mHotContentListPosition++)
                        videoContentList.put(item)
                        i++
                    }
                    totalItems.putOpt("items", videoContentList)

                    // Only 2, 3 and 4 columns map to a container type.
                    when(mLikeRowNum){
                        2 ->{
                            totalItems.putOpt("type", "container-twoColumn")
                        }
                        3 -> {
                            totalItems.putOpt("type", "container-threeColumn")
                        }
                        4 -> {
                            totalItems.putOpt("type", "container-fourColumn")
                        }
                    }

                    mIFindClassDataUpdate?.addContentList(totalItems, nextPage,isResetStart)
                } catch (error: Exception) {
                    error.printStackTrace()
                    LogUtils.d(TAG, "getHotContentListDataObserver onNext fail")
                    mIFindClassDataUpdate?.onLoadMoreContentListError(t)
                }
            }

            // Stream errors are reported with an empty object because no response is available.
            override fun onError(e: Throwable) {
                mIFindClassDataUpdate?.onLoadMoreContentListError(JSONObject())
            }

            override fun onComplete() {
                LogUtils.d(TAG, "getHotContentListDataObserver onComplete")
            }
        }

    /**
     * Builds request parameters from the current filter; -1 or -1f marks a field as unset and
     * leaves its key out, and a null filter gives an empty map.
     */
    fun builderFiltrateConditionParams():  Map<String, Any>{
        val params = mutableMapOf<String, Any>()
        if(mInterestFiltrateCondition != null){

            if(mInterestFiltrateCondition!!.bargainPrice != -1){
                // bargainPrice is sent as a boolean: 1 becomes true, any other set value false.
                params["bargainPrice"] = mInterestFiltrateCondition!!.bargainPrice == 1
            }

            if(mInterestFiltrateCondition!!.gtPrice != -1f){
                params["gtPrice"] = mInterestFiltrateCondition!!.gtPrice
            }

            if(mInterestFiltrateCondition!!.gtePrice != -1f){
                params["gtePrice"] = mInterestFiltrateCondition!!.gtePrice
            }

            if(mInterestFiltrateCondition!!.ltPrice != -1f){
                params["ltPrice"] = mInterestFiltrateCondition!!.ltPrice
            }

            if(mInterestFiltrateCondition!!.ltePrice != -1f){
                params["ltePrice"] = mInterestFiltrateCondition!!.ltePrice
            }

            if(mInterestFiltrateCondition!!.maxValue != -1f){
                params["maxValue"] = mInterestFiltrateCondition!!.maxValue!!
            }

            if(mInterestFiltrateCondition!!.minValue != -1f){
                params["minValue"] = mInterestFiltrateCondition!!.minValue!!
            }

            if(mInterestFiltrateCondition!!.priceFilter != -1){
                params["priceFilter"] = mInterestFiltrateCondition!!.priceFilter!!
            }

            // Lists are sent comma-separated: activityTypes [3, 5] builds " 3 5", trimmed to "3
            // 5", then "3,5"; a null or empty list adds no key.
            if(mInterestFiltrateCondition!!.activityTypes != null && mInterestFiltrateCondition!!.activityTypes!!.size > 0){
                val builder = StringBuilder()
                for (activityType in mInterestFiltrateCondition!!.activityTypes!!) {
                    builder.append(" $activityType")
                }
                params["activityTypes"] = builder.toString().trim().replace(" ", ",")
            }

            // groupContentTypes is joined the same way.
            if(mInterestFiltrateCondition!!.groupContentTypes != null && mInterestFiltrateCondition!!.groupContentTypes!!.size > 0){
                val builder = StringBuilder()
                for (activityType in mInterestFiltrateCondition!!.groupContentTypes!!) {
                    builder.append(" $activityType")
                }
                params["groupContentTypes"] = builder.toString().trim().replace(" ", ",")
            }

        }
        return params
    }


    /**
     * Cache-only read of the first floor page, used only by INIT.
     */
    private fun cacheObservable() = buildObservable(CachePolicy.CACHE_ONLY)
    /**
     * Network read of the first floor page under NET_AND_SAVE_CACHE, used by INIT and
     * PULL_REFRESH.
     */
    private fun networkObservable() = buildObservable(CachePolicy.NET_AND_SAVE_CACHE)

    /**
     * Loads a floor list page and then its contents, emitting one combined object. For INIT and
     * PULL_REFRESH the banner loads alongside and is zipped as {t1: banner, t2: {floor,
     * floorContent}}; for LOAD_MORE only {floor, floorContent} is emitted. A page with no floor
     * ids emits {floor: response, floorContent: {}} without further requests.
     */
    private fun buildObservable(cachePolicy: CachePolicy, floorStartNumber: Int = 0, refreshStatus: RefreshStatus = RefreshStatus.INIT) = Observable.create<JSONObject> { emitter ->
        ServerApi.getFloorList(cachePolicy, floorStartNumber, mInterestId, object : NetworkResponseCallback<JSONObject> {
            override fun onSuccess(result: JSONObject, fromCache: Boolean) {
                val floor = result.optJSONObject("data").optJSONArray("items")
                // Floor ids are collected as Long values, which loadFloorContent casts back to
                // Long.
                val floorIdArray = JSONArray()
                for (i in 0 until floor.length()) {
                    val floorId: Long = (floor.get(i) as JSONObject).optLong("floorId")
                    floorIdArray.put(floorId)
                }
                if(floorIdArray.length() > 0) {
                    val bannerId: Int = result.optJSONObject("data").optInt("interestBannerFloorId")
                    var ts1 : Int = 0
                    ts1 = result.optJSONObject("data").optInt("interestChannelId")
                    // The channel id is stored only when the page has floors; the tag and content
                    // requests read it later.
                    mInterestChannelId = ts1

                    if (refreshStatus == RefreshStatus.LOAD_MORE) {
                        // Inner subscriptions are kept in mDisposable and forward each of their
                        // events to this emitter.
                        mDisposable.add(
                            loadFloorContent(cachePolicy, floorStartNumber, floorIdArray, result)
                                .subscribe({
                                    emitter.onNext(it)
                                }, {
                                    emitter.onError(it)

                                }, {
                                    emitter.onComplete()
                                })
                        )
                    } else {

                        mDisposable.add(
                            Observable.zip(
                                loadBannerContent(cachePolicy, bannerId),
                                loadFloorContent(cachePolicy, floorStartNumber, floorIdArray, result),
                                BiFunction<JSONObject, JSONObject, JSONObject>{ t1: JSONObject, t2: JSONObject ->
                                    val totalJson = JSONObject()
                                    totalJson.put("t1", t1)
                                    totalJson.put("t2", t2)
                                    totalJson // Transform into 1 emission
                                }).subscribe({
                                emitter.onNext(it)
                            }, {
                                emitter.onError(it)

                            }, {
                                emitter.onComplete()
                            })
                        )
                    }
                }else {
                    val emptyJSONObject = JSONObject()
                    emptyJSONObject.put("floor",result)
                    emptyJSONObject.put("floorContent", JSONObject())
                    emitter.onNext(emptyJSONObject)
                    emitter.onComplete()
                }

            }

            override fun onFail(httpCode: Int?, message: String?) {
                // Code -40001 tells the page the category is invalid and ends the stream with an
                // error, which getDataObserver ignores; other failures emit an onFail object under
                // floor, with the policy as its ordinal so the observer can skip cache-only
                // failures.
                if(httpCode != null && httpCode == -40001) {
                    mIFindClassDataUpdate?.onCategoryInvalid()
                    emitter.onError(Throwable(message))
                }else {
                    val errorJSONObject = JSONObject()
                    val totalErrorJSONObject = JSONObject()
                    errorJSONObject.put("onFail", true)
                    errorJSONObject.put("action", "getFloorList")
                    errorJSONObject.put("httpCode", httpCode)
                    errorJSONObject.put("message", message)
                    errorJSONObject.put("cachePolicy", cachePolicy.ordinal)
                    totalErrorJSONObject.put("floor", errorJSONObject)
                    emitter.onNext(totalErrorJSONObject)
                    emitter.onComplete()
                }
            }
        })
    }

    /**
     * Builds the banner block: subjects at position 1 go into the left cell's list, positions 2
     * and 3 become the two right cells, a later duplicate of 2 or 3 replaces the earlier one and
     * other positions are dropped. The request always uses NET_ONLY; the cachePolicy argument only
     * labels error objects. The block goes through transformDataForBanner for the current window
     * before emitting.
     */
    internal fun loadBannerContent(cachePolicy: CachePolicy, floorId: Int) = Observable.create<JSONObject> { emitter ->
        ServerApi.getBannerList(CachePolicy.NET_ONLY, floorId, object : NetworkResponseCallback<JSONObject> {
            override fun onSuccess(result: JSONObject, fromCache: Boolean) {

                val items = JSONArray()

                val floorWithBanner = JSONObject()
                    floorWithBanner.put("id", "extensionId")
                    floorWithBanner.put("contentType", "3009")
                    floorWithBanner.put("items", items)

                try {
                    // atmosphereList is copied through unchanged when the response has one.
                    if (result.optJSONObject("data").has("atmosphereList")) {
                        floorWithBanner.put("atmosphereList", result.optJSONObject("data").optJSONArray("atmosphereList"))
                    }
                    val datas = result.optJSONObject("data").optJSONArray("subjectList")
                    // No subjects means no banner block: an onFail object is emitted instead.
                    if (datas == null || datas.length() == 0) {
                        val errorJSONObject = JSONObject()
                        errorJSONObject.put("onFail", true)
                        errorJSONObject.put("action", "loadBannerList")
                        errorJSONObject.put("httpCode", -1)
                        errorJSONObject.put("message", "banner items empty")
                        errorJSONObject.put("cachePolicy", cachePolicy.ordinal)
                        emitter.onNext(errorJSONObject)
                        emitter.onComplete()
                        return
                    }
                    val leftItems = JSONObject()
                    leftItems.put("type", ContentTypeConstants.TYPE_FIND_CLASS_EXTENSION_CELL_LEFT)

                    var smallImg1 = JSONObject()
                    var smallImg2 = JSONObject()

                    val itemsArray = JSONArray()
                    for (i in 0 until datas.length()) {
                        when ((datas.get(i) as JSONObject).optInt("position")) {
                            1 -> {
                                val item = buildExtensionData(datas.getJSONObject(i))
                                itemsArray.put(item)
                            }
                            2 -> {
                                smallImg1 = buildExtensionData(datas.getJSONObject(i))

                            }
                            3 -> {
                                smallImg2 = buildExtensionData(datas.getJSONObject(i))

                            }
                        }
                    }
                    // The right cells are typed even when no subject had position 2 or 3, so such
                    // a cell carries only type and pos.
                    smallImg1.put("type", ContentTypeConstants.TYPE_FIND_CLASS_EXTENSION_CELL_RIGHT)
                    smallImg1.put("pos", 1)
                    smallImg2.put("type", ContentTypeConstants.TYPE_FIND_CLASS_EXTENSION_CELL_RIGHT)
                    smallImg2.put("pos", 2)

                    leftItems.put("items", itemsArray)
                    leftItems.put("id", "leftItems$mInterestId")
                    items.put(leftItems)
                    items.put(smallImg1)
                    items.put(smallImg2)

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                emitter.onNext(transformDataForBanner(floorWithBanner))
                emitter.onComplete()
            }

            override fun onFail(httpCode: Int?, message: String?) {
                val errorJSONObject = JSONObject()
                errorJSONObject.put("onFail", true)
                errorJSONObject.put("action", "getBannerList")
                errorJSONObject.put("httpCode", httpCode)
                errorJSONObject.put("message", message)
                errorJSONObject.put("cachePolicy", cachePolicy.ordinal)

                emitter.onNext(errorJSONObject)
                emitter.onComplete()
            }
        })

    }

    /**
     * Fetches contents for the given floor ids and emits {floor: floorList, floorContent:
     * response}. Floors whose contentList is empty are removed from floorList in place before
     * emitting.
     */
    internal fun loadFloorContent(cachePolicy: CachePolicy, floorStartNumber: Int = 0, floorIdArray: JSONArray, floorList: JSONObject) = Observable.create<JSONObject> { emitter ->

        val floorIdList = ArrayList<Long>()

        val params = mutableMapOf<String, Any>()
        for (i in 0 until floorIdArray.length()) {
            floorIdList.add(floorIdArray.get(i) as Long)
        }
        params["floorIdList"] = floorIdList.toLongArray()

        ServerApi.getFloorContentList(cachePolicy, params, object : NetworkResponseCallback<JSONObject> {

            override fun onSuccess(result: JSONObject, fromCache: Boolean) {

                LogUtils.d(TAG, "getFloorContentList onSuccess fromCache: $fromCache  cachePolicy: $cachePolicy")

                // The start is recorded on any success, including a response without data, so the
                // next LOAD_MORE moves past this page.
                mFloorStartNumber = floorStartNumber

                val emptyContentList = ArrayList<Int>()

                // A response with no data becomes an onFail object under floorContent, keeping the
                // floor list beside it.
                if (result.optJSONObject("data") == null) {
                    LogUtils.e(TAG, "loadFloorContent onSuccess fromCache: $fromCache  cachePolicy: $cachePolicy, but data null")

                    val errorJSONObject = JSONObject()
                    val totalErrorJSONObject = JSONObject()
                    errorJSONObject.put("onFail", true)
                    errorJSONObject.put("action", "getFloorContentList")
                    errorJSONObject.put("httpCode", -1)
                    errorJSONObject.put("message", "data null")
                    errorJSONObject.put("cachePolicy", cachePolicy.ordinal)
                    totalErrorJSONObject.put("floor", result)
                    totalErrorJSONObject.put("floorContent", errorJSONObject)
                    emitter.onNext(totalErrorJSONObject)
                    emitter.onComplete()
                    return
                }

                val floorContentList = result.optJSONObject("data").optJSONArray("items")
                for (i in 0 until floorContentList.length()) {
                        val floorItem = floorContentList.get(i) as JSONObject
                        if (floorItem.optJSONArray("contentList").length() == 0) {
                            emptyContentList.add(floorItem.optInt("floorId"))
                        }
                }

                // Each remaining floor id is kept once; floorMap stops a floor being added again
                // when the inner loop repeats the check for every empty id. For example floors 11,
                // 12 and 13 with 12 empty leave 11 and 13 in their order.
                if (emptyContentList.size > 0) {
                    val floorMap = HashMap<Int, String>()
                    val itemsArray = ArrayList<JSONObject>()
                    val floorListItems = floorList.optJSONObject("data").optJSONArray("items")

                    for (j in 0 until floorListItems.length()) {
                        val item = floorListItems.get(j) as JSONObject
                        emptyContentList.forEach {
                            val floorId = item.optInt("floorId")
                            if (floorId !in emptyContentList && floorMap[floorId] == null) {
                                itemsArray.add(item)
                                floorMap[floorId] = ""
                            }
                        }

                    }

                    floorList.optJSONObject("data").putOpt("items", JSONArray(itemsArray))
                }

                val totalJson = JSONObject()
                totalJson.put("floor", floorList)
                totalJson.put("floorContent", result)
                emitter.onNext(totalJson)

                emitter.onComplete()
            }

            // Failure emits onFail under floorContent with no floor key, so the observer treats
            // the floors as not shown.
            override fun onFail(httpCode: Int?, message: String?) {
                val errorJSONObject = JSONObject()
                val totalErrorJSONObject = JSONObject()
                errorJSONObject.put("onFail", true)
                errorJSONObject.put("action", "getFloorContentList")
                errorJSONObject.put("httpCode", httpCode)
                errorJSONObject.put("message", message)
                errorJSONObject.put("cachePolicy", cachePolicy.ordinal)
                totalErrorJSONObject.put("floorContent", errorJSONObject)
                emitter.onNext(totalErrorJSONObject)
                emitter.onComplete()
            }
        })
    }

    /**
     * Delivers floor-phase results. INIT and PULL_REFRESH accept either the zipped {t1, t2} shape
     * or a bare {floor, floorContent}; LOAD_MORE reads the floor shape while floors remain.
     */
    private fun getDataObserver(refreshStatus: RefreshStatus) = object : DisposableObserver<JSONObject>() {
        // Limits the automatic LOAD_MORE below to one per subscription, since an INIT subscription
        // can emit twice, once from the cache and once from the network.
        private var fireLoadmore = false
        override fun onNext(t: JSONObject) {
            try {
                if (refreshStatus == RefreshStatus.INIT || refreshStatus == RefreshStatus.PULL_REFRESH) {
                    val bannerJSONObject = t.optJSONObject("t1")

                    // Without t2 the emission is the bare shape from an empty or failed floor
                    // list, so t itself is read.
                    val floorListJSONObject = (t.optJSONObject("t2") ?: t).optJSONObject("floor")
                    val floorContentJSONObject = (t.optJSONObject("t2") ?: t).optJSONObject("floorContent")

                    val showBanner = bannerJSONObject != null && !bannerJSONObject.has("onFail")
                    val showFloor = floorListJSONObject != null && !floorListJSONObject.has("onFail")
                    val showFloorContent = floorContentJSONObject != null && !floorContentJSONObject.has("onFail")

                    // With floors missing or failed, the banner alone is shown if it loaded; if
                    // neither loaded, the error is reported unless it came from the cache-only
                    // read, so a missing cache shows no error while the network request is still
                    // pending.
                    if (!showFloor || !showFloorContent) {
                        LogUtils.e(TAG, "getDataObserver onNext fail -> floorList")
                        if (!showBanner) {
                            LogUtils.e(TAG, "getDataObserver onNext fail -> banner")
                            // The floor list error is preferred; otherwise the content error is
                            // reported.
                            val failJSONObject = if (floorListJSONObject != null && floorListJSONObject.has("onFail")) floorListJSONObject else floorContentJSONObject
                            if (failJSONObject != null && failJSONObject.optInt("cachePolicy") != CachePolicy.CACHE_ONLY.ordinal) {
                                mIFindClassDataUpdate?.onDataError(failJSONObject)
                            }
                            return
                        } else {
                            mIsEmpty = false
                            mLoadContentListPageNumber = 0
                            mIFindClassDataUpdate?.updateBannerList(bannerJSONObject)
                            return
                        }
                    } else {

                        mLoadContentListPageNumber = 0
                        val itemsArray = ArrayList<JSONObject>()
                        // mFloorIsMore takes this page's nextPage, which decides what the next
                        // LOAD_MORE loads.
                        val floorIsMore = floorListJSONObject.optJSONObject("data").optBoolean("nextPage")

                        mFloorIsMore = floorIsMore
                        val floorDatas = buildFloorData(floorListJSONObject, floorContentJSONObject)
                        // When every floor on the page is dropped, the banner is shown and the
                        // next floor page is requested, or the tag list and content when no floors
                        // remain.
                        if (floorDatas.size == 0) {
                            if (showBanner) {
                                mIsEmpty = false
                                mIFindClassDataUpdate?.updateBannerList(bannerJSONObject)
                            }
                            LogUtils.d(TAG, "maybe need load next floor or content list")
                            if (!fireLoadmore) {
                                fireLoadmore = true
                                fetchData(RefreshStatus.LOAD_MORE)
                            }
                        } else {
                            itemsArray.addAll(floorDatas)
                            // The built floors replace data.items of the floor list before it is
                            // passed on.
                            floorListJSONObject.optJSONObject("data").put("items", JSONArray(itemsArray))
                            mIsEmpty = false
                            mIFindClassDataUpdate?.updateBannerList(bannerJSONObject)

                            mIFindClassDataUpdate?.updateFloorList(floorListJSONObject)
                        }
                    }
                } else {
                    var showFloor = false
                    var nextPage = false
                    var dataJSONObject = t

                    // nextPage from this page decides whether LOAD_MORE keeps loading floors;
                    // after the last floor page, a page with nothing shown yet and no floors here
                    // reports onCategoryEmpty.
                    if (mFloorIsMore) {
                        val floorListJSONObject = t.optJSONObject("floor")
                        val floorContentJSONObject = t.optJSONObject("floorContent")

                        val showFloorList = floorListJSONObject != null && !floorListJSONObject.has("onFail")
                        val showFloorContent = floorContentJSONObject != null && !floorContentJSONObject.has("onFail")

                        showFloor = showFloorList && showFloorContent
                        if (showFloor) {
                            nextPage = floorListJSONObject.optJSONObject("data").optBoolean("nextPage")
                            mFloorIsMore = nextPage
                            val floorDatas = ArrayList<JSONObject>()
                            floorDatas.addAll(buildFloorData(floorListJSONObject, floorContentJSONObject))
                            if (!nextPage) {
                                LogUtils.d(TAG, "maybe need content list after floor load more finish")
                                if (mIsEmpty  && floorDatas.size == 0) {
                                    mIFindClassDataUpdate?.onCategoryEmpty()
                                }
                            }
                            floorListJSONObject.optJSONObject("data").put("items", JSONArray(floorDatas))
                        }
                        // If the floor list itself is missing, the whole emission is passed on
                        // instead.
                        dataJSONObject = floorListJSONObject ?: t
                    } else {
                        // Without further floors the emission is judged only by a top-level
                        // onFail.
                        showFloor = !t.has("onFail")
                        if (showFloor) {
                            nextPage = t.optJSONObject("data").optBoolean("morePage")
                        }

                    }

                    // Failures clear mIsEmpty too, so a failed later page cannot lead to
                    // onCategoryEmpty.
                    if (showFloor) {
                        mIFindClassDataUpdate?.addFloorList(dataJSONObject)
                        mIsEmpty = false
                    } else {
                        LogUtils.d(TAG, "getDataObserver onNext fail")
                        mIFindClassDataUpdate?.onLoadMoreContentListError(dataJSONObject!!)
                        mIsEmpty = false
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Errors are already handled by the sources, for example the invalid-category code calls
        // onCategoryInvalid before erroring, so nothing is done here.
        override fun onError(e: Throwable) {
        }

        override fun onComplete() {
            LogUtils.d(TAG, "getDataObserver onComplete")
        }
    }

    /**
     * 1-based display position of the next filtered content item; reset together with the content
     * cursor.
     */
    var mHotContentListPosition = 1

    /**
     * Items cut from the end of a content page to keep rows whole; they are put ahead of the next
     * content page and are also filled by splitPage on a window size change.
     */
    private var mTempFiltrateItems : JSONArray? = null
    /**
     * 构建楼层及楼层内容
     * @param floorList
     * @param floorContentList
     */
    internal fun buildFloorData(floorList: JSONObject, floorContentList: JSONObject): MutableList<JSONObject> {
        // Each floor is matched to its content by floorId and turned into a card; floors of other
        // types or rule types, or with no matching content, are left out unless they already carry
        // items. Either input lacking data or a non-empty items array gives an empty result.
        val floorDatas = mutableListOf<JSONObject>()
        if (floorList.has("data") && floorContentList.has("data")) {

            val floorArray = floorList.optJSONObject("data").optJSONArray("items")
            val floorContentArray = floorContentList.optJSONObject("data").optJSONArray("items")

            if (floorArray == null || floorArray.length() == 0 || floorContentArray == null || floorContentArray.length() == 0) {
                return floorDatas
            }

            for (i in 0 until floorArray.length()) {
                val floorItem = floorArray.get(i) as JSONObject
                val floorId: Long = floorItem.optLong("floorId")
                val floorType: String = floorItem.optString("floorType")
                // A floor without ruleType is treated as rule 1.
                val ruleType: String = floorItem.optString("ruleType", "1")
                val showLink = floorItem.optInt("showLink")

                for (j in 0 until floorContentArray.length()) {
                    val floorContentItem = floorContentArray.get(j) as JSONObject
                    if (floorId == floorContentItem.optLong("floorId")) {
                        when (floorType) {
                        "1" -> {
                            when (ruleType) {
                                // 最多取前 7 项
                                "2","5" -> {
                                    val floorContents = floorContentItem.optJSONArray("contentList")
                                    val shownContents = JSONArray()
                                    for (k in 0 until (if (floorContents.length() > 7) 7 else floorContents.length())) {
                                        // Each shown content is typed "0" and numbered from 1
                                        // within its floor.
                                        floorContents.getJSONObject(k).put("type", "0")
                                        floorContents.getJSONObject(k).put("floorId", floorId)
                                        floorContents.getJSONObject(k).put("position", k +1)
                                        floorContents.getJSONObject(k).put("interestPageId", mInterestId)
                                        shownContents.put(floorContents.getJSONObject(k))
                                    }
                                    floorItem.putOpt("items", shownContents)
                                    floorItem.putOpt("contentType", "0")
                                    floorItem.putOpt("bgDrawable", R.drawable.discover_interest_live_floor_bg)
                                }
                                "1","3","4" -> {
                                    val floorContents = floorContentItem.optJSONArray("contentList")

                                    // 单行三个
                                    val perLine = 3
                                    var hangshu = 0
                                    // The row count is the ceiling of contents over 3: 7 contents
                                    // give 3 rows of 3, 3 and 1.
                                    hangshu = if ((floorContents.length() % perLine == 0)) {
                                        floorContents.length() / perLine

                                    } else {
                                        floorContents.length() / perLine + 1
                                    }

                                    val floorItems = JSONArray()
                                    var index = 0
                                    for (count in 0 until hangshu) {
                                        val rowArray = JSONArray()
                                        for (perLineCount in 0 until perLine) {
                                            if (index < floorContents.length()) {
                                                (floorContents.get(index) as JSONObject).putOpt("floorId", floorId)
                                                (floorContents.get(index) as JSONObject).putOpt("interestPageId", mInterestId)
                                                rowArray.put(floorContents.get(index))
                                                index++
                                            }
                                        }
                                        val rowItem = JSONObject()
                                        rowItem.put("showLink",showLink)
                                        rowItem.put("items", rowArray)
                                        // The row cell type is 8 for rule 4, 12 for rule 1 and 13
                                        // for rule 3.
                                        rowItem.putOpt("type", if(ruleType == "4") 8 else if(ruleType == "1") 12 else 13)
                                          floorItems.put(rowItem)
                                    }

                                    floorItem.putOpt("items", floorItems)
                                    floorItem.putOpt("contentType", "6")
                                    // itemLength is the total content count, not the row count.
                                    floorItem.putOpt("itemLength", floorContents.length())
                                    when(ruleType){
                                        "1" -> {
                                            floorItem.putOpt("titleIcon", R.drawable.discover_rank_floor_title_icon)
                                        }
                                        "4" -> {
                                            floorItem.putOpt("titleIcon", R.drawable.discover_free_floor_title_icon)
                                        }
                                    }
                                }
                            }
                        }

                        "3" -> {
                            // Comment floors keep all their contents as one-column comment cells.
                            val floorContents = floorContentItem.optJSONArray("contentList")
                            for (k in 0 until floorContents.length()) {
                                (floorContents.get(k) as JSONObject).putOpt("type", ContentTypeConstants.TYPE_CARD_COMMENT_CELL_VIEW)
                                (floorContents.get(k) as JSONObject).putOpt("interestPageId", mInterestId)
                            }
                            floorItem.putOpt("items", floorContents)
                            floorItem.putOpt("contentType", "7")
                            floorItem.putOpt("type", "container-oneColumn")

                        }
                    }
                }
            }

            // Only floors that ended up with at least one item are returned.
            if (floorItem.has("items") && floorItem.getJSONArray("items").length() > 0) {
                floorDatas.add(floorItem)
            }
        }
    }
    return floorDatas
}

/**
 * Clears the cursors, counters, held items and flags that a new INIT or PULL_REFRESH must start
 * from.
 */
private fun reset() {
    mLoadContentListPageNumber = 0
    mFloorStartNumber = 0

    mHotContentListStar = 0

    // Clearing this makes the LOAD_MORE after the floors load the tag list again.
    mLoadHotTagsSuccessed = false
    mIsEmpty = true
    mHotContentListPosition = 1
    mTempFiltrateItems = null
}

    /**
     * Receives the page's results. Calls made by the observers arrive on the main thread;
     * onCategoryInvalid is called straight from the floor list network callback instead.
     */
    interface IFindClassDataUpdate {
        fun addFloorList(jsonObject: JSONObject)
        fun addContentList(jsonObject: JSONObject, hasMore: Boolean,isResetStart:Boolean)
        fun onLoadMoreContentListError(errorDescJSONObject: JSONObject)
        fun updateBannerList(jsonObject: JSONObject)
        fun updateFloorList(jsonObject: JSONObject)
        fun onCategoryInvalid()
        fun onDataError(errorDescJSONObject: JSONObject)
        fun onCategoryEmpty()
        fun onFiltrateContentEmpty(emptyJsonObject : JSONObject)
    }

    /**
     * Columns per content row, default 2; both the remainder held in mTempFiltrateItems and the
     * container type follow it.
     */
    private var mLikeRowNum = 2

    /**
     * Values above 4 are capped, so 6 becomes 4.
     */
    fun setLikeRowNum(likeRowNum: Int) {
        mLikeRowNum = likeRowNum.coerceAtMost(4)
    }

    fun getLikeRowNum(): Int {
        return mLikeRowNum
    }

    /**
     * Breakpoint read by transformDataForBanner; it starts at WINDOW_MEDIUM, so banners built
     * before any window change get the grouped layout.
     */
    var mWindowBreakPointType: WindowBreakPointType = WindowBreakPointType.WINDOW_MEDIUM

    /**
     * Rebuilds card JSON for a new window size: medium and expanded windows use 3 content columns
     * and the grouped banner, other windows 2 columns and the flat banner. windowBreakPointType
     * must not be null. Cards come back in their original order.
     */
    fun transformDataForWindowSizeChange(windowBreakPointType: WindowBreakPointType?, isInMagicWindow: Boolean, windowSizeVo: WindowSizeVo?, cards : List<Card>): JSONArray {
        Log.i(TAG, "windowBreakPointType = $windowBreakPointType  isInMagicWindow = $isInMagicWindow  windowSizeVo = $windowSizeVo")
        mWindowBreakPointType = windowBreakPointType!!
        var mDisplayMode = false
        if (windowBreakPointType == WindowBreakPointType.WINDOW_EXPANDED || windowBreakPointType == WindowBreakPointType.WINDOW_MEDIUM) {
            setLikeRowNum(3)
            mDisplayMode = true
        } else {
            setLikeRowNum(2)
            mDisplayMode = false
        }
        val copyCards = JSONArray()
        cards.forEach {
            Log.i(TAG, "${it.extras}")

            var extra = it.extras
            // Only two- and three-column content cards are retyped; a four-column card passes
            // through unchanged.
            if (it.stringType.equals("container-twoColumn") || it.stringType.equals("container-threeColumn")) {
                extra = it.extras
                extra.put("type", if(mDisplayMode) "container-threeColumn" else "container-twoColumn")
                // Column cards are cut to whole rows at the new width while more content pages
                // follow, and the remainder is held for the next content page.
                extra.put("items", splitPage(extra.getJSONArray("items")))
                copyCards.put(extra)

            }else if(it.stringType.equals("container-onePlusN")) {
                // The banner card is regrouped for the breakpoint stored above.
                extra = transformDataForBanner(it.extras)
                copyCards.put(extra)
            }else {
                copyCards.put(it.extras)
            }
        }

        return copyCards
    }

    /**
     * Returns a new array with the items to show; a null input gives an empty array, and without
     * more content pages nothing is held back, so the last page is shown in full.
     */
    fun splitPage(jsonArray: JSONArray?): JSONArray {
        val targets = jsonArray ?: return JSONArray()
        val copyList = JSONArray()
        val remainingCount = targets.length() % mLikeRowNum
        if (remainingCount > 0 && mHotContentListIsMore) {

            val heldItems = JSONArray()


            // This removes the remainder from the caller's array itself and queues it, in order,
            // ahead of any items already in mTempFiltrateItems. The next content page then puts
            // those items ahead of its own. For example, 8 items with 3 columns return 6 and keep 2.
            val heldStart = targets.length() - remainingCount
            for(i in 0 until remainingCount){
                heldItems.put(targets.getJSONObject(heldStart))
                targets.remove(heldStart)
            }
            for(i in 0 until (mTempFiltrateItems?.length() ?: 0)){
                heldItems.put(mTempFiltrateItems!!.getJSONObject(i))
            }
            mTempFiltrateItems = heldItems

        }

        var i = 0
        val l = targets.length()
        while (i < l) {
            copyList.put(targets.get(i) as JSONObject)
            i++
        }

        return copyList
    }

    /**
     * banner的大中小屏适配
     *
     * @param  bannerJson 原始的大托底json
     */
    internal fun transformDataForBanner(bannerJson: JSONObject): JSONObject {
        // Reshapes the banner block in place and returns the same object. For medium and expanded
        // windows the items become [left cell, bottom group]: [left, right1, right2] becomes
        // [left, {TABLET_BANNER_VIEW, [right1, right2]}], and running it again keeps that shape
        // because both groups are recognised by type.
        val jsonArray = bannerJson.getJSONArray("items")
        if (mWindowBreakPointType == WindowBreakPointType.WINDOW_MEDIUM || mWindowBreakPointType == WindowBreakPointType.WINDOW_EXPANDED) {
            // A missing left cell or bottom group leaves an empty object in its slot.
            var bannerGroupJson = JSONObject()
            val bottomGroupArray = JSONArray()
            var bottomGroupJson = JSONObject()
            for (i in 0 until jsonArray.length()) {
                val itemJson = jsonArray.getJSONObject(i)
                when (itemJson.getInt("type")) {
                    ContentTypeConstants.TYPE_FIND_CLASS_EXTENSION_CELL_LEFT -> bannerGroupJson = itemJson
                    ContentTypeConstants.TYPE_FIND_CLASS_TABLET_BANNER_VIEW -> bottomGroupJson = itemJson
                    else -> {
                        //未分组的项放入底部分组
                        bottomGroupArray.put(itemJson)
                        bottomGroupJson.put("type", ContentTypeConstants.TYPE_FIND_CLASS_TABLET_BANNER_VIEW)
                        bottomGroupJson.put("items", bottomGroupArray)
                    }
                }
            }
            val newJsonArray = JSONArray()
            newJsonArray.put(bannerGroupJson)
            newJsonArray.put(bottomGroupJson)
            bannerJson.put("items", newJsonArray)
            bannerJson.put("isExpanded", 1)
            println("transformDataForBanner 中屏或者大屏 bannerJson = $bannerJson")
        } else {
            // Other windows flatten the items: the children of an item typed 2074 take its place
            // in the list, every other item is kept, and isExpanded is set to 0.
            val copyList = JSONArray()
            for (i in 0 until jsonArray.length()) {
                val itemJson = jsonArray.getJSONObject(i)
                if (itemJson.getInt("type") == 2074) {
                    val banners = itemJson.getJSONArray("items")
                    for (j in 0 until banners.length()) {
                        copyList.put(banners.getJSONObject(j))
                    }
                } else {
                    copyList.put(itemJson)
                }
            }
            bannerJson.put("items", copyList)
            bannerJson.put("isExpanded", 0)
            println("transformDataForBanner 小屏 bannerJson = $bannerJson")
        }
        return bannerJson
    }

    companion object {
        const val TAG = "FindClassDataController"
    }

}
