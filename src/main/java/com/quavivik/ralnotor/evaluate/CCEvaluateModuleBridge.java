/*
 * Wires the evaluate module into the app. At synchronous init it starts the report component,
 * registers the config parse callback, the scheme delegate and three bridge services, then injects
 * the rating implementation. It also starts an asynchronous tag fetch that fills the tag cache.
 * Login clears the config cache, and destroy undoes the registrations and clears both caches. Each
 * init step logs its own elapsed time, and the whole sequence is timed and passed to
 * biModuleSyncEvent.
 */
package com.quavivik.ralnotor.evaluate;

import android.app.Application;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCEvaluateRouter;
import com.quavivik.ralnotor.bridge.service.evaluate.CCEvaluateService;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.BaseModuleBridge;
import com.quavivik.ralnotor.core.CCCoreHammer;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.evaluate.api.CCRatingAPI;
import com.quavivik.ralnotor.evaluate.config.EvaluateConfigManager;
import com.quavivik.ralnotor.evaluate.impl.RatingImplWrapper;
import com.quavivik.ralnotor.evaluate.method.CCEvaluateMethodImpl;
import com.quavivik.ralnotor.evaluate.model.CCRatingTagVo;
import com.quavivik.ralnotor.evaluate.router.CCEvaluateRouterImpl;
import com.quavivik.ralnotor.evaluate.scheme.CCEvaluateSchemeDelegate;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.model.BaseResponseListData;
import com.quavivik.ralnotor.method.CCEvaluateMethod;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.hsrating.api.RatingHammer;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class CCEvaluateModuleBridge extends BaseModuleBridge {

    @Override
    public void onSyncInit(Application application) {
        long startTime = System.currentTimeMillis();
        super.onSyncInit(application);
        initReport(application);
        initMMPData();
        initScheme();
        initRouters();
        initRating(application);
        // The duration covers all five init steps; the log below measures elapsed time again, so
        // it can come out slightly larger than the value reported here.
        long duration = System.currentTimeMillis() - startTime;
        biModuleSyncEvent(application, duration);
        LogUtils.d("CCModuleBridge", "Evaluate initTask.onSyncTask use time:" + (System.currentTimeMillis() - startTime));
    }

    @Override
    public Observable<Boolean> onLogin(Application application) {
        // The cache is cleared first, then the base class's Observable is returned unchanged.
        EvaluateConfigManager.getInstance().clearMMPCache();
        return super.onLogin(application);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown mirrors onSyncInit: it empties the tag cache that initEvaluateTags fills, then
        // unregisters by class the scheme delegate and the services registered in initScheme and
        // initRouters.
        CCEvaluateDataCacheManager.getInstance().clear();
        CCSchemeSDK.getInstance().unregisterSchemeDelegate(CCEvaluateSchemeDelegate.class);
        BridgeServiceManager.getInstance().unregister(CCEvaluateRouter.class);
        BridgeServiceManager.getInstance().unregister(CCEvaluateMethod.class);
        BridgeServiceManager.getInstance().unregister(CCEvaluateService.class);
        EvaluateConfigManager.getInstance().unregisterParse();
        EvaluateConfigManager.getInstance().clearMMPCache();
    }

    @Override
    public String getModuleName() {
        return "evaluate";
    }

    private void initRating(Application application) {
        long startTime = System.currentTimeMillis();
        RatingImplWrapper ratingImplWrapper = new RatingImplWrapper(application);
        // The wrapper is injected before the tags are requested; the tag request is asynchronous,
        // so initRating can return before the cache is filled.
        RatingHammer.INSTANCE.inject(ratingImplWrapper);
        initEvaluateTags();
        LogUtils.d("CCModuleBridge", String.format("Rating init use time:[%d]",
                (System.currentTimeMillis() - startTime)));
    }

    private void initRouters() {
        long startTime = System.currentTimeMillis();
        // Services are keyed by interface class, and onDestroy unregisters these same three
        // classes.
        BridgeServiceManager.getInstance().register(CCEvaluateRouter.class, new CCEvaluateRouterImpl());
        BridgeServiceManager.getInstance().register(CCEvaluateMethod.class, new CCEvaluateMethodImpl());
        BridgeServiceManager.getInstance().register(CCEvaluateService.class, new CCEvaluateServiceImpl());
        LogUtils.d("CCModuleBridge", String.format("evaluate_routers init " +
                " use time:[%d]", (System.currentTimeMillis() - startTime)));
    }

    private void initScheme() {
        long startTime = System.currentTimeMillis();
        CCSchemeSDK.getInstance().registerSchemeDelegate(new CCEvaluateSchemeDelegate());
        LogUtils.d("CCModuleBridge", String.format("valuate_scheme init " +
                " use time:[%d]", (System.currentTimeMillis() - startTime)));
    }

    private void initReport(Application application) {
        long startTime = System.currentTimeMillis();
        CCCoreHammer.getInstance().initEvaluateReport(application);
        LogUtils.d("CCModuleBridge", String.format("Report init use time:[%d]",
                (System.currentTimeMillis() - startTime)));
    }

    private void initEvaluateTags() {
        // The base URL comes from the rating_base_url config value, and the token interceptor is
        // attached to this client.
        CCRatingAPI api = CCRetrofit.createService(CCRatingAPI.class, AppConfigContext.getInstance().getConfigValue("rating_base_url"),
                RetrofitConfig.getRetrofitConfig().getTokenInterceptor());
        // The value 3 matches the fixed businessType header on the write endpoints in CCRatingAPI,
        // and it is the cache key readers must pass to getRatingAllTags.
        int businessType = 3;
        // The request is subscribed on the executor's scheduler, so onSyncInit does not wait for
        // it.
        api.getRatingTags(businessType).subscribeOn(HJExecutorManager.executeScheduler())
                .subscribe(new Consumer<BaseResponseListData<CCRatingTagVo>>() {
                    @Override
                    public void accept(BaseResponseListData<CCRatingTagVo> response) throws Exception {
                        // Only a non-null, successful response is stored, and it replaces any
                        // earlier list for this type; a failed request reaches the empty error
                        // consumer and leaves the cache unchanged.
                        if (response != null && response.isSuccess()) {
                            CCEvaluateDataCacheManager.getInstance().addRatingAllTags(businessType, response.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Registers the config parse callback; its counterpart, unregisterParse, runs in onDestroy.
     */
    private void initMMPData() {
        //注册MMP数据解析回调
        EvaluateConfigManager.getInstance().registerParse();
    }
}
