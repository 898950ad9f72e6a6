/*
 * Requests splash ads, caches the answer, judges whether that cache is still usable, and
 * prefetches splash images while logging journal events. requestSplashConfigAndCache logs a
 * request event, calls DSPAPI.getAd, saves the response in DSPCache under the dspId when it
 * carries a first image URL, logs a response event, then hands the result to the caller's
 * callback. The isSplashCache checks read that saved entity and its receive time back. getManager
 * gives a lazily created SplashResManager that starts loadSplashResourceForCache for a dspId not
 * yet flagged as loaded. That path fetches an image list, downloads uncached images through
 * downloadImages, and logs one "img" event once every URL has reported.
 */
package com.quavivik.dsp.views.splash;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.TimeoutError;
import com.quavivik.basejournal.models.ExtJsonData;
import com.quavivik.common.util.NumberUtils;
import com.quavivik.dsp.DSPCommonData;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.api.DSPAPI;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.api.entity.DSPSplashDownloadEntity;
import com.quavivik.dsp.api.entity.DSPTemplateParamEntity;
import com.quavivik.dsp.api.entity.bi.BIImageDownloadInfo;
import com.quavivik.dsp.journal.DSPJournalCapture;
import com.quavivik.dsp.journal.models.DSPJournalInfo;
import com.quavivik.dsp.utils.DSPUtils;
import com.quavivik.dsp.utils.ResourceCompatUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DSPSplashUtils {
    private static final String TAG = "DSPSplashUtils";
    /**
     * Created on the first getManager call and reused after that, so its per-dspId load flags
     * persist across calls.
     */
    private static SplashResManager sManager;

    /**
     * True only when the cached response was received on the same calendar day as now, as read by
     * the local calendar; a response from 23:59 is stale a minute later.
     */
    static boolean isSplashCacheValidity(Context context, String dCache) {
        long rspTime = DSPCache.getCache(dCache).getDspAPIRspTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // The current day fields are read before the same Calendar is moved to the response time,
        // so both use the same time zone. For example, day 120 against day 120 of the same year
        // passes, while the last day of one year against day 1 of the next fails on the year
        // check.
        int nowDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int nowYear = calendar.get(Calendar.YEAR);
        calendar.setTime(new Date(rspTime));
        int rspDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int rspYear = calendar.get(Calendar.YEAR);
        // The year and day-of-year fields are compared.
        return nowYear == rspYear && nowDayOfYear - rspDayOfYear == 0;
    }

    /**
     * Existence here means the cached ad's first image is in the resource cache, not merely that
     * JSON was stored; the stored JSON is parsed and passed to the entity overload.
     */
    static boolean isSplashCacheExisted(Context context, String dCache) {
        String cache = DSPCache.getCache(dCache).getDspEntity();
        DSPEntity entity = GsonUtils.optFromJsonString(cache ,DSPEntity.class);
        return isSplashCacheExisted(context, entity);
    }


    static boolean isSplashCacheExisted(Context context, DSPEntity entity) {

        String url = getUrlFromDSPEntity(entity);
        return ResourceCompatUtils.isCache(context, url);
    }

    /**
     * Returns "" when any level of the chain is null, the image list is empty or its first element
     * is null; only the first image counts. Callers test the result with TextUtils.isEmpty.
     */
    public static String getUrlFromDSPEntity(DSPEntity entity) {
        String url = "";
        if (entity != null && entity.getData() != null && entity.getData().getAd() != null && entity.getData().getAd().getImgList() != null
                && entity.getData().getAd().getImgList().size() > 0) {
            DSPEntity.DataBean.AD.ImgListBean imgListBean = entity.getData().getAd().getImgList().get(0);

            if (imgListBean != null) {
                url = imgListBean.getUrl();
            }
        }

        return url;
    }

    public static void requestSplashConfigAndCache(final Context context, final String dspId, final String from, final RestVolleyCallback<DSPEntity> callback) {
        String label = DSPSDK.getLabel(dspId);
        // The reqId in paramEntity is reused by the request event and both response events, so
        // they can be paired in the journal.
        DSPTemplateParamEntity paramEntity = DSPUtils.getDSPTemplateParamEntity(context, dspId, label, DSPCommonData.getResolution().toString());

        // Journal failures are caught and only logged, so the ad request below still runs.
        try {
            DSPJournalCapture.instance().onReqEvent(context, new DSPJournalInfo.Builder(context, NumberUtils.toLong(dspId), paramEntity.getReqId(), true, -1)
                    .putExtJsonData("type", "request")
                    .putExtJsonData("from", from)
                    .build());

        } catch (Exception e) {
            e.printStackTrace();

            Log.e(TAG, "splash event error. req, id=" + dspId);
        }

        DSPAPI.getAd(context, paramEntity, new RestVolleyCallback<DSPEntity>() {
            @Override
            public void onSuccess(int statusCode, DSPEntity entity, Map<String, String> rspHeaders, boolean fromCache, long cacheTimeStamp, String message) {
                DSPLog.i(TAG, "request splash, id: " + dspId + ", data success:" + GsonUtils.optToJsonString(entity));

                // Only a response with a non-empty first image URL replaces the cache; an empty
                // answer leaves the earlier cached entity in place.
                if (entity != null && !TextUtils.isEmpty(getUrlFromDSPEntity(entity))) {
                    DSPCache.getCache(dspId).saveDspEntity(context, GsonUtils.optToJsonString(entity));
                }

                try {
                    DSPJournalInfo.Builder builder = new DSPJournalInfo.Builder(context, NumberUtils.toLong(dspId), paramEntity.getReqId(), true, -1);
                    // When the response has ad info, the first entry fills the activity, strategy,
                    // creative and strategy type fields of the response event.
                    if (entity!=null && entity.getData() != null && entity.getData().getAd() != null
                            && entity.getData().getAd().getAdInfoList().size() > 0) {
                        DSPEntity.DataBean.AD.ADInfo adInfo = entity.getData().getAd().getAdInfoList().get(0);
                        // 填写填空信息
                        // 活动 ID
                        builder.setCAID(adInfo.getActivityId())
                                // 策略 ID
                                .setSTID(adInfo.getStrategyId())
                                // 创意 ID
                                .setCID(adInfo.getCreativeId())
                                // 策略类型，RTB，DEFAULT
                                .setStrategyType(adInfo.getStrategyType())
                                // targetUrl
                                .setTargetUrl(getUrlFromDSPEntity(entity));
                    }
                    builder.putExtJsonData("type", "response")
                            .putExtJsonData("status", NumberUtils.toString(statusCode))
                            .putExtJsonData("from", from);

                    DSPJournalCapture.instance().onReqEvent(context, builder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "splash event error. rsp success, id=" + dspId);
                }

                // The caller is told after caching and logging, whether or not the entity was
                // saved; a null callback is allowed.
                if (callback != null) {
                    callback.onSuccess(statusCode, entity, rspHeaders, fromCache, cacheTimeStamp, message);
                }
            }

            @Override
            public void onFail(int statusCode, DSPEntity entity, Map<String, String> rspHeaders, boolean fromCache, long cacheTimeStamp, String message) {
                DSPLog.e(TAG, "onSwitchToBackground, request splash, id: " + dspId + ", data fail:" + GsonUtils.optToJsonString(entity));

                try {
                    String status;

                    // A Volley TimeoutError is logged as "timeout" in place of the status code,
                    // which carries no useful value in that case.
                    if(getException() instanceof TimeoutError){
                        status = "timeout";
                    }else{
                        status = NumberUtils.toString(statusCode);
                    }

                    DSPJournalCapture.instance().onReqEvent(context, new DSPJournalInfo.Builder(context, NumberUtils.toLong(dspId), paramEntity.getReqId(), true, -1)
                            .putExtJsonData("type", "response")
                            .putExtJsonData("status", status)
                            .putExtJsonData("from", from)
                            .build());
                } catch (Exception e) {
                    e.printStackTrace();

                    Log.e(TAG, "splash event error. rsp fail, id=" + dspId);
                }

                if (callback != null) {
                    callback.onFail(statusCode, entity, rspHeaders, fromCache, cacheTimeStamp, message);
                }
            }
        });
    }


    /**
     * Lazy creation; every later call returns the same instance.
     */
    static SplashResManager getManager() {
        if (sManager == null) {
            sManager = new SplashResManager();
        }

        return sManager;
    }

    static class SplashResManager {

        /**
         * Load flags keyed by dspId.
         */
        private ConcurrentHashMap<String, Boolean> mSplashLoaded = new ConcurrentHashMap<String, Boolean>();

        public void load(String dspId) {
            Boolean isLoaded = mSplashLoaded.get(dspId);

            // The flag is set before loading starts and is never cleared here, so a later call for
            // the same dspId skips loading even if the first attempt failed.
            if (isLoaded == null || !isLoaded) {
                mSplashLoaded.put(dspId, true);

                loadSplashResourceForCache(RunTimeManager.instance().getApplication(), dspId);
            }
        }
    }

    private static void loadSplashResourceForCache(final  Application applicationContext,final  String dspId) {
        // One request id is shared by the list fetch and the single "img" event, so both can be
        // linked.
        final String requestId = DSPUtils.generateRequestId();
        DSPAPI.getDSPSplashData(applicationContext,requestId, dspId, new RestVolleyCallback<DSPSplashDownloadEntity>() {
            @Override
            public void onSuccess(int statusCode, DSPSplashDownloadEntity entity, Map<String, String> rspHeaders, boolean fromCache, long cacheTimeStamp, String abId) {
                if(entity!=null&&entity.getData()!=null){
                    final List<DSPSplashDownloadEntity.DataBean.cListBean> cList = entity.getData().getCList();
                    if(cList!=null){
                        // Single-element arrays let the anonymous listener update these counters,
                        // because captured locals must be effectively final.
                        final int[] successCount = {0};
                        final int[] successIndex = {0};
                        final List<BIImageDownloadInfo> imgInfos = new ArrayList<>();
                        final List<String> imgsUrl = new ArrayList<>();
                        for(DSPSplashDownloadEntity.DataBean.cListBean cListBean:cList){
                            imgsUrl.add(cListBean.getUrl());
                        }
                        // The listener is built with a null input, so the url argument passed to
                        // its four-argument onFinish is null.
                        downloadImages(imgsUrl,applicationContext,new DownloadImageListener<String>(null) {
                            @Override
                            void onFinish(boolean success,long size,int time,String url) {
                                successIndex[0] += 1;
                                // A time of -1 marks an image that was already cached, so it is
                                // left out of the timing list.
                                if(time>=0) {
                                    imgInfos.add(new BIImageDownloadInfo(success,String.valueOf(size), String.valueOf(time)+"ms"));
                                }
                                if(success) {
                                    successCount[0] += 1;
                                }

                                // successIndex counts every report, cached or not, so it equals
                                // cList.size() only after all URLs have answered. For example,
                                // with 3 URLs where 1 is cached, 1 downloads and 1 fails, the
                                // totals are index 3, two imgInfos entries and successCount 1,
                                // which gives allCount 3 and downCount 1. An empty cList produces
                                // no reports, so no event is logged.
                                if(successIndex[0] == cList.size()){
                                    if(imgInfos.size()>0){
                                        //确保有下载
                                        ExtJsonData extJson = new ExtJsonData();
                                        extJson.put("allCount",cList.size());
                                        extJson.put("downCount",successCount[0]);
                                        extJson.put("imgs",imgInfos);
                                        DSPJournalInfo journalInfo = new DSPJournalInfo.Builder(applicationContext, NumberUtils.toLong(dspId), requestId, true, -1)
                                                .setExtJsonData(extJson)
                                                .build();
                                        DSPJournalCapture.instance().onEvent(applicationContext, journalInfo, "img");
                                    }
                                }

                            }
                        });
                    }
                }
            }
            @Override
            public void onFail(int statusCode, DSPSplashDownloadEntity entity, Map<String, String> rspHeaders, boolean fromCache, long cacheTimeStamp, String dspId) {

            }
        });




    }

    /**
     * Each URL yields exactly one three-argument onFinish call: (false, 0, -1) right away if it is
     * already cached, otherwise success or failure with the elapsed milliseconds once
     * handleResource reports.
     */
    public static void downloadImages(List<String> urls,Context context,DownloadImageListener callback){
        for (String url:urls){
            // The start time is taken separately for each URL, and the callbacks below measure the
            // elapsed time from it.
            long l = System.currentTimeMillis();
            //判断当前img时候下载过了，没有下载的话才执行下载操作
            if(!ResourceCompatUtils.isCache(context,url))
            {
                ResourceCompatUtils.handleResource(context, url, new ResourceCompatUtils.ResourceResultCallback() {
                    @Override
                    public void onResultBitmap(int what, ResourceCompatUtils.BitmapResult bitmapResult) {
                        // A missing result or bitmap counts as a failure with size 0, but still
                        // reports the elapsed time, so the caller's completion count still
                        // advances.
                        if(bitmapResult!=null&&bitmapResult.bitmap!=null){

                            if(callback!=null){
                                callback.onFinish(
                                        true,
                                        getBitmapSize(bitmapResult.bitmap),
                                        (int)(System.currentTimeMillis() - l));
                            }
                        }else{
                            if(callback!=null){
                                callback.onFinish(
                                        false,0,(int)(System.currentTimeMillis() - l)
                                );
                            }
                        }
                    }

                    @Override
                    public void onResultGif(int code, ResourceCompatUtils.GifResult gifResult) {
                        if(gifResult!=null&&gifResult.drawable!=null){

                            if(callback!=null){
                                long byteSize = 0L;
                                try {
                                    // If the byte count cannot be read, the size stays 0 but the
                                    // download is still reported as a success.
                                    byteSize = gifResult.drawable.getAllocationByteCount();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                callback.onFinish(
                                        true,
                                        byteSize,
                                        (int)(System.currentTimeMillis() - l));
                            }
                        }else{
                            if(callback!=null){
                                callback.onFinish(
                                        false,0,(int)(System.currentTimeMillis() - l));
                            }
                        }
                    }
                });
            }else{
                if(callback!=null){
                    // A time of -1 tells the listener that no download took place for this URL.
                    callback.onFinish(
                            false,0,-1);
                }
            }
        }
    }


    /**
     * From API 19 the allocation size is used, which can exceed getByteCount when a bitmap reuses
     * a larger buffer; older versions only offer getByteCount.
     */
    public static long getBitmapSize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            return bitmap.getAllocationByteCount();

        return bitmap.getByteCount();
    }
    /**
     * DownloadImageListener通知监听者图片下载完成或失败
     */
    static abstract class DownloadImageListener<T> {
        /**
         * Fixed at construction and handed back through the four-argument onFinish as its last
         * argument.
         */
        private  T mInput;
        DownloadImageListener (T param){
            mInput = param;
        }
        /**
         * downloadImages calls this final form, which adds the stored input before reaching the
         * subclass's implementation.
         */
        public final void onFinish(boolean success,long size,int time){
            onFinish(success,size,time,mInput);
        }
        abstract void onFinish(boolean success,long size,int time,T param);

    }

}
