package biz.dalrilor.adn.core;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import biz.dalrilor.adn.ad.publish.ASNPInitConfig;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import xyz.calretra.common.v2.conn.IHttpRequestError;
import xyz.calretra.common.v2.log.SDKLog;
import xyz.calretra.common.v2.thread.pool.IBaseThreadPool;
import xyz.calretra.common.v2.thread.pool.ScopeThreadPoolManager;
import xyz.calretra.common.v2.tool.collection.CollectionFetch;
import xyz.calretra.common.v2.tool.collection.ICollectionFetchCompare;
import xyz.calretra.common.v2.tool.io.IOUtils;
import xyz.calretra.common.v2.tool.json.JsonUtil;
import xyz.calretra.common.v2.tool.str.StringUtil;

/**
 * Runs one ad load per load() call on the shared request pool and hands results to AdLoadListener
 * through messageHandler.
 */
public final class AdLoader extends BaseAdLoader implements AdLoaderApi {
    public final AdMessageHandler messageHandler;
    public final AdType listener;
    public final IBaseThreadPool threadPool;
    public Runnable loadTask;

    public AdConfig spaceRequest;
    public ASNPInitConfig adConfig;

    public AdLoader(Context context, String key, AdType listener) {
        super(context, key);
        this.messageHandler = new AdMessageHandler(context);
        this.listener = listener;
        this.threadPool = ScopeThreadPoolManager.getInstance().getGlobalInstance(this.context);
    }

    public static String getTestAssetName() {
        return testAssetName;
    }

    /**
     * Each ad gets its own deep copy of params bound to its item, so binding one item never
     * changes another's event data.
     */
    public final List<AdInstance> buildAds(List<AdItem> items, AdConfig ac, AdEventParams params) {
        List<AdInstance> ads = new ArrayList<>();
        for (AdItem it : items) {
            AdEventParams bound = params.deepCopy();
            bound.bindItem(context, it);
            AdInstance ad = AdInstance.Factory.create(context, it, ac, bound);
            ads.add(ad);
        }
        return ads;
    }

    @Override public void setCallback(AdLoadListener callback) { messageHandler.setCallback(callback); }

    public static String testAssetName = "";

    @Override
    public void load(ASNPInitConfig adConfig, BidRequest adRequest, AdConfig spaceRequest, AdEventParams requestParams) {
        this.adConfig = adConfig;
        this.spaceRequest = spaceRequest;
        // The tracking id is looked up per space before the task is built, so the task's copy of
        // the params already carries it.
        String trackId = TrackerFactory.getInstance().getSingleInstance(context, adKey).getTrackId(spaceRequest.getSpaceID());
        requestParams.setTrackId(trackId);
        LoadTask task = (LoadTask) (loadTask = new LoadTask(adRequest, requestParams));
        if (threadPool != null) threadPool.executeRequestAsyncTask(task);
    }

    public final List<AdItem> getItems(AdResponse adResponse) {
        return adResponse != null? adResponse.getItems() : null;
    }

    /**
     * 从响应中加载广告
     * @param adResponse 响应体
     * @param spaceRequest 广告请求体
     * @param params 事件参数
     * @return 广告对象列表
     */
    public final List<AdInstance> loadAdsFromResponse(AdResponse adResponse,
                                                AdConfig spaceRequest, AdEventParams params) {
        List<AdItem> items = getItems(adResponse);
        return loadAdsFromItems(items, spaceRequest, params);
    }

    /**
     * 从物料列表直接加载广告
     * @param items 物料列表
     * @param spaceRequest 广告请求体
     * @param params 事件参数
     * @return 广告对象列表
     */
    public final List<AdInstance> loadAdsFromItems(List<AdItem> items,
                                              AdConfig spaceRequest, AdEventParams params) {
        // Returns null rather than an empty list for null or empty input, and callers test for
        // both.
        if (items == null || items.isEmpty()) return null;
        return buildAds(items, spaceRequest, params);
    }

    public class LoadTask implements Runnable {
        public final AdEventParams requestParams;
        public final BidRequest adRequest;
        public final CacheManager cacheManager;
        public AdCache adCache;
        public ResultFetchTask bidTask;
        public volatile ScheduledFuture<?> timeoutFuture;
        public volatile ScheduledFuture<?> fetchFuture;
        public volatile AdErrorCode failReason;
        public volatile boolean finished = false;
        public final Object lock = new Object();
        public final TimeoutTask timeoutTask = new TimeoutTask();
        public volatile List<AdInstance> resultList;
        public volatile List<AdInstance> fallbackList;

        public LoadTask(BidRequest adRequest, AdEventParams requestParams){
            // Copied so this load's error, timing and cache id do not change the caller's params.
            this.requestParams = requestParams.deepCopy();
            this.adRequest = adRequest;
            this.requestParams.setInitConfig(adConfig);
            this.cacheManager = CacheManagerFactory.getInstance().getSingleInstance(context, spaceRequest.getApiKey());
            this.adCache = AdCacheFactory.getInstance().getSingleInstance(context, adKey);
        }

        public final boolean isFinishedLocked(){ synchronized (lock){ return finished; } }
        public final boolean hasS2SAd(){ return spaceRequest != null && spaceRequest.getS2SAdImpl() != null; }

        /**
         * Server-to-server path: the response is already on the config, so no network request and
         * no timeout are scheduled.
         */
        public final void handleS2SAd(){
            S2SAdConfig s2sConfig = spaceRequest.getS2SAdImpl();
            if (s2sConfig == null){ onLoadFailed(AdErrorCode.ERROR_UNEXPECTED); return; }
            AdResponse adResponse = s2sConfig.getResponse();
            if (adResponse.hasParseException()){ onLoadFailed(AdErrorCode.ERROR_RESPONSE_PARSE_FAILED); return; }
            if (isAdTypeMatched(adResponse)){
                List<AdInstance> adInstances = loadAdsFromResponse(adResponse, spaceRequest, requestParams);
                if (adInstances == null || adInstances.isEmpty()) onLoadFailed(AdErrorCode.ERROR_NO_FILL);
                else onLoadSuccess(adInstances);
            }else onLoadFailed(AdErrorCode.ERROR_S2S_EXPRESS_TYPE_ERROR);
        }

        /**
         * The timeout is scheduled before any request so it bounds the whole load. The cache task
         * is scheduled only when the bid status is 1, and the network request runs alongside it.
         */
        @Override public void run() {
            TrackerFactory.getInstance().getSingleInstance(context, adKey).track(spaceRequest.getSpaceID(), EventCode.EVENT_REPORT_LOAD_CODE);
            if (hasS2SAd()){ handleS2SAd(); return; }
            try {
                IBaseThreadPool threadPool = ScopeThreadPoolManager.getInstance().getSingleInstance(context, adKey);
                long timeout = getTimeoutMillis();
                timeoutFuture = threadPool.scheduleDelayTask(timeoutTask, timeout, TimeUnit.MILLISECONDS);
                Bid adResponse = fetchFirstBid(adRequest);
                boolean bidsFetch = isBidReady(adResponse);
                if (bidsFetch){
                    Bid bid = fetchFirstBid(adRequest);
                    bidTask = new ResultFetchTask();
                    long time = getBidLoadTime(bid);
                    fetchFuture = threadPool.scheduleDelayTask(bidTask, time, TimeUnit.MILLISECONDS);
                }
                RequestTask requestTask = new RequestTask();
                threadPool.executeRequestAsyncTask(requestTask);
            } catch (Exception e){
                SDKLog.stack(e);
                failReason = AdErrorCode.ERROR_UNEXPECTED;
                finish();
            }
        }

        /**
         * Status 1 marks a bid whose cached items may be served.
         */
        public final boolean isBidReady(Bid adResponse){
            return adResponse != null && adResponse.getStatus() == 1;
        }

        public final long getTimeoutMillis(){
            // Falls back to 5000 ms when the space config is missing or its timeout is zero or
            // negative.
            return spaceRequest != null && spaceRequest.getTimeoutMillion() > 0 ? spaceRequest.getTimeoutMillion() : 5 * 1000L;
        }

        public final void onLoadSuccess(List<AdInstance> adInstances){
            requestParams.record(System.currentTimeMillis(), EventCode.EVENT_REPORT_REQUEST_SUCCESS_CODE);
            cacheManager.track(EventCode.EVENT_REPORT_REQUEST_SUCCESS_CODE, requestParams);
            // what 1 carries a List of ads and 0 an AdErrorCode, matching AdMessageHandler.
            Message message = Message.obtain();
            message.what = 1;
            message.obj = adInstances;
            messageHandler.sendMessage(message);
        }

        public final void onLoadFailed(AdErrorCode errorCode) {
            requestParams.setError(errorCode);
            requestParams.record(System.currentTimeMillis(), EventCode.EVENT_REPORT_REQUEST_FAIL_CODE);
            cacheManager.track(EventCode.EVENT_REPORT_REQUEST_FAIL_CODE, requestParams);
            Message message = Message.obtain();
            message.what = 0;
            message.obj = errorCode;
            messageHandler.sendMessage(message);
        }

        /**
         * Only the first call, under lock, picks a result and cancels the timeout and the
         * scheduled cache read. The callback is sent outside the lock.
         */
        public final void finish(){
            List<AdInstance> instances = null;
            boolean useFallback = false;
            synchronized (lock){
                if (!finished){
                    finished = true;
                    timeoutFuture.cancel(false);
                    if (fetchFuture != null) fetchFuture.cancel(false);
                    // A network result wins over cached items, and cached items win over nothing.
                    if (resultList != null) instances = resultList;
                    else if (fallbackList != null){ instances = fallbackList; useFallback = true; }
                    else instances = new ArrayList<>();
                    // Tells the cache task whether its items were used, so unused items go back
                    // into the cache.
                    if (bidTask != null) bidTask.notifyResult(useFallback);
                }
            }
            if (instances == null) return;
            // An empty result is reported as failReason, or as no fill when nothing set a reason.
            if (instances != null && !instances.isEmpty()) onLoadSuccess(instances);
            else {
                if (failReason != null) onLoadFailed(failReason);
                else onLoadFailed(AdErrorCode.ERROR_NO_FILL);
            }
        }

        //根据自身 spaceId 从广告请求中选取 bid 信息，若无则返回null
        public final Bid fetchFirstBid(BidRequest bidRequest){
            if (bidRequest != null){
                String spaceId = spaceRequest.getSpaceID();
                BidItem bid = CollectionFetch.fetchFirstFromList(bidRequest.getBidList(), spaceId, new ICollectionFetchCompare<BidItem, String>() {
                    @Override
                    public boolean fetch(BidItem bidItem, String s) {
                        if (bidItem != null){
                            return s.equals(bidItem.getSpaceId());
                        }
                        return false;
                    }
                });
                return bid != null ? bid.getBid() : null;
            }
            return null;
        }


        public class ResultFetchTask implements Runnable {
            public volatile boolean fetched;
            public List<CachedItem> items;
            public volatile boolean noFillFlag = false;

            /**
             * Synchronized with the fetched flag, so the cache is read at most once even when the
             * scheduled run and fallbackOrFinish both call it.
             */
            @Override
            public synchronized void run() {
                if (adCache != null && !fetched){
                    fetched = true;
                    items = adCache.getCachedItems(spaceRequest);
                    List<AdItem> adItems = parseItems(items);
                    List<AdInstance> adInstances = loadAdsFromItems(adItems, spaceRequest, requestParams);
                    if (adInstances == null || adInstances.isEmpty()){
                        // With no cached ads, the load ends here only if the request already
                        // reported no fill. Otherwise the request or the timeout ends it.
                        if (noFillFlag){ LoadTask.this.finish(); }
                    } else {
                        synchronized (lock){ fallbackList = adInstances; }
                        LoadTask.this.finish();
                    }
                }
            }
            /**
             * Set by the request side before it runs this task, so an empty cache then ends the
             * load.
             */
            public final void markNoFill(){ noFillFlag = true; }
            // 未使用缓存结果时，把取出的物料放回缓存
            public final void notifyResult(boolean result){ if (adCache != null && !result) adCache.cacheItems(items); }

            /**
             * Skips null items, empty JSON and items that fail to parse. The result may be empty
             * even when the input was not.
             */
            public final List<AdItem> parseItems(List<CachedItem> items) {
                if (items == null || items.isEmpty())
                    return null;

                List<AdItem> adItems = new ArrayList<>();
                for (CachedItem item : items){
                    if (item != null && !TextUtils.isEmpty(item.getJson())){
                        JSONObject jsonObject = JsonUtil.parseJSONObject(item.getJson());
                        if (jsonObject != null){
                            AdItem ai = new AdItem(jsonObject);
                            if (!ai.hasParseException()) adItems.add(ai);
                        }
                    }
                }
                return adItems;
            }
        }

        /**
         * Marks the load as timed out. If a result was already stored, finish() still delivers it.
         */
        public class TimeoutTask implements Runnable {
            @Override
            public void run() {
                failReason = AdErrorCode.ERROR_REQUEST_TIME_OUT;
                finish();
            }
        }



        public class RequestTask implements Runnable {

            @Override
            public void run() {
                // 1. 优先尝试测试资源加载
                if (loadFromAssets()) return;

                // 2. 组装真实请求
                String u = buildRequestUrl(adRequest);
                String url = StringUtil.checkUseHttpsUrl(u, adConfig.isUseHttps());
                AdHttpRequest httpRequest = new AdHttpRequest(context, adKey);
                httpRequest.configure(spaceRequest, adConfig, listener, requestParams.getRequestId(), requestParams.getTraceId());
                BaseRequestCallback requestCallback = new ResponseCallback(context);
                requestInternal(url, httpRequest, requestCallback);
            }

            public final boolean loadFromAssets() {
                // Used only for test ads with an asset name set.
                if (!adConfig.isTestAd() || TextUtils.isEmpty(getTestAssetName())) return false;
                InputStream in = null;
                try {
                    in = context.getAssets().open(getTestAssetName());
                    String content = IOUtils.read(in);
                    AdResponse adResponse = new AdResponse(JsonUtil.parseJSONObject(content));
                    cacheResponse(adResponse);
                    reportCache(adResponse);
                    List<AdInstance> instances = loadAdsFromResponse(adResponse, spaceRequest, requestParams);
                    if (instances != null && !instances.isEmpty()) {
                        // Only stored here. It is delivered when finish() next runs, for example
                        // from the timeout.
                        synchronized (lock) { resultList = instances; }
                        return true;
                    }
                } catch (Exception e) {
                    // ignore
                } finally {
                    IOUtils.closeQuietly(in);
                }
                return false;
            }

            public class ResponseCallback extends BaseRequestCallback {
                public ResponseCallback(Context ctx) { super(ctx); }
                @Override public void onSuccess(AdResponse adResponse, AdErrorCode[] adErrorCodes) {
                    // Only the first error code from the callback is passed on.
                    LoadTask.RequestTask.this.onResponse(adResponse, adErrorCodes[0]);
                }
                @Override public void onError(IHttpRequestError error) {
                    failReason = AdErrorCode.ERROR_REQUEST_FAILED;
                    fallbackOrFinish();
                }
            }


            /**
             * A response that arrives after finish() is not delivered. It is recorded as received
             * and stored in the ad cache under the space id for later use.
             */
            public final void onResponse(AdResponse adResponse, AdErrorCode errorCode){
                if (adResponse != null){
                    CacheStore cacheStore = CacheFactory.getInstance().getSingleInstance(context, adKey);
                    if (cacheStore != null){
                        ResponseConfig responseConfig = adResponse.getConfig();
                        if (responseConfig != null){
                            cacheStore.markUsed(responseConfig.getKey());
                        }
                    }
                    cacheResponse(adResponse);
                    reportCache(adResponse);
                    // Whether finished is checked after the track id and cache id are updated, so
                    // a late response still refreshes them.
                    if (isFinishedLocked()){
                        requestParams.record(System.currentTimeMillis(), EventCode.EVENT_REPORT_REQUEST_RECEIVE_CODE);
                        cacheManager.track(EventCode.EVENT_REPORT_REQUEST_RECEIVE_CODE, requestParams);
                        AdCache ac = AdCacheFactory.getInstance().getSingleInstance(context, adKey);
                        if (ac != null){
                            ac.store(spaceRequest.getSpaceID(), adResponse);
                        }
                    } else {
                        List<AdInstance> adInstances = loadAdsFromResponse(adResponse, spaceRequest, requestParams);
                        if (adInstances != null && !adInstances.isEmpty()){
                            synchronized (lock){ resultList = adInstances; }
                            LoadTask.this.finish();
                        } else { fallbackOrFinish(); }
                    }
                } else { failReason = errorCode; fallbackOrFinish(); }
                // Runs for every response, including null, which it ignores.
                reportBidInfo(adResponse);
            }

            // 请求无结果时改用缓存任务，没有缓存任务则直接结束
            public final void fallbackOrFinish(){
                if (bidTask != null){
                    bidTask.markNoFill();
                    if (!bidTask.fetched){
                        // Cancels the pending scheduled run because the cache is read right now on
                        // this thread.
                        if (fetchFuture != null) fetchFuture.cancel(false);
                        bidTask.run();
                    } else {
                        synchronized (bidTask){ finish(); }
                    }
                } else finish();
            }

            public final void cacheResponse(AdResponse adResponse){
                if (adResponse != null && adResponse.getConfig() != null){
                    Tracker tracker = TrackerFactory.getInstance().getSingleInstance(context, adKey);
                    if (tracker != null) tracker.updateTrackId(adResponse.getConfig().getTrackId());
                }
            }

            public final void reportCache(AdResponse adResponse){
                if (adResponse != null && adResponse.getConfig() != null){
                    String id = adResponse.getConfig().getId();
                    requestParams.setCacheId(id);
                }
            }
        }

        // 响应中的广告类型须与配置的广告类型一致
        public final boolean isAdTypeMatched(AdResponse adResponse) {
            boolean match = false;
            if (adResponse != null) {
                AdTypeInfo adTypeInfo = adResponse.getAdTypeInfo();
                String requestType = adTypeInfo != null ? adTypeInfo.getName() : null;
                String configType = null;
                if (spaceRequest != null) {
                    AdType adType = spaceRequest.getAdType();
                    configType = adType != null ? adType.getName() : null;
                }
                // Matches only when both type names are non-empty and equal.
                if (!TextUtils.isEmpty(requestType) && !TextUtils.isEmpty(configType) && requestType != null && requestType.equals(configType)) match = true;
            }
            return match;
        }

        public final void reportBidInfo(AdResponse adResponse){
            if (adResponse != null && adResponse.getConfig() != null){
                ResponseConfig responseConfig = adResponse.getConfig();
                if (!responseConfig.isEnabled()) return;
                CacheStore cacheStore = CacheFactory.getInstance().getSingleInstance(context, adKey);
                if (cacheStore != null && cacheStore.size() > responseConfig.getLimit()) cacheStore.evict();
            }
        }

        // 计算 bid 等待时间，获取 0 或 正数
        public final long getBidLoadTime(Bid adResponse) {
            if (adResponse != null){
                long wt = adResponse.getWaitTime();
                long elapsed = adResponse.getElapsedTime();
                long timeout = spaceRequest.getTimeoutMillion() - elapsed;
                if (timeout > 0 && wt >= 0) wt = Math.min(wt, timeout);
                if (wt < 200) wt = 0;
                return wt;
            }
            return 0;
        }
    }

    public static class AdMessageHandler extends BaseMessageHandler {
        public AdLoadListener callback;
        public AdMessageHandler(Context context) { super(context); }
        final public void setCallback(AdLoadListener callback) { this.callback = callback; }
        /**
         * Messages are dropped when no callback is set or obj has an unexpected type.
         */
        @Override public void handleMessage(Message msg) {
            if (msg != null && callback != null) {
                switch (msg.what) {
                    case 1:
                        Object obj = msg.obj;
                        if (obj instanceof List) callback.onAdLoaded((List<AdInstance>) obj);
                        break;
                    case 0:
                        Object obj2 = msg.obj;
                        if (obj2 instanceof AdErrorCode) callback.onAdLoadFailed((AdErrorCode) obj2);
                        break;
                }
            }
        }
    }
}
