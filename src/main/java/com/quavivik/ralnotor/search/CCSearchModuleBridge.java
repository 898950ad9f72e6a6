/*
 * Sets up the search module when the app initializes it and tears it down when it is destroyed.
 * Setup registers the search config parser, the search service, a browser delegate and the search
 * router, then reports how long that took. Teardown removes the service and router, unregisters
 * the parser and clears the config cache. On login it starts an asynchronous hot-word request,
 * whose result is stored in LogicStatusManager and pushed to hot-word observers, and it resets the
 * config's user version.
 */
package com.quavivik.ralnotor.search;

import android.app.Application;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCSearchRouter;
import com.quavivik.ralnotor.bridge.service.search.CCSearchService;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.business.LogicStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.BaseModuleBridge;
import com.quavivik.ralnotor.model.search.HotWordData;
import com.quavivik.ralnotor.model.search.HotWordVo;
import com.quavivik.ralnotor.search.browser.SearchBrowserDelegate;
import com.quavivik.ralnotor.search.config.SearchConfigManager;
import com.quavivik.ralnotor.search.router.CCSearchRouterImpl;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class CCSearchModuleBridge extends BaseModuleBridge {
    @Override
    public void onSyncInit(Application application) {
        // The start time is taken before super.onSyncInit, so the measured time also covers the
        // base-class setup.
        long starTime = System.currentTimeMillis();
        super.onSyncInit(application);

        // The four registrations run in this fixed order, each on its own singleton.
        initMMP();
        initServices();
        initBrowser();
        initRouters();

        //进行打点
        biModuleSyncEvent(application, System.currentTimeMillis() - starTime);
        // The elapsed time is computed again here, so the logged value also includes the time
        // spent in biModuleSyncEvent. It can be slightly larger than the value that was reported.
        LogUtils.d("CCModuleBridge", "Search initTask.onSyncTask use time:" + (System.currentTimeMillis() - starTime));
    }

    private void initMMP() {
        SearchConfigManager.getInstance().registerParse();
    }

    private void initServices() {
        BridgeServiceManager.getInstance().register(CCSearchService.class, new CCSearchServiceImpl());
    }

    private void initRouters() {
        BridgeServiceManager.getInstance().register(CCSearchRouter.class, new CCSearchRouterImpl());
    }

    private void initBrowser() {
        CCBrowserSDK.getInstance().registerBrowserDelegate(new SearchBrowserDelegate());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        BridgeServiceManager.getInstance().unregister(CCSearchService.class);
        BridgeServiceManager.getInstance().unregister(CCSearchRouter.class);

        // The parser is unregistered before its cached config is cleared.
        SearchConfigManager.getInstance().unregisterParse();
        SearchConfigManager.getInstance().clearMMPCache();

    }


    @Override
    public Observable<Boolean> onLogin(Application application) {
        // The request only starts here and finishes later, so this method returns the base login
        // observable before any hot words arrive.
        requestHotWord();
        SearchConfigManager.getInstance().resetUserVersion();
        return super.onLogin(application);
    }


    private void requestHotWord() {
        // Wraps the callback-style proxy call in an Observable, so its result can be delivered
        // through the emitter to the consumers below.
        Observable.create(new ObservableOnSubscribe<HotWordData>() {
            @Override
            public void subscribe(final ObservableEmitter<HotWordData> e) throws Exception {
                ProxyFactory.getInstance().getSearchProxy().getHotWord(new ProxyCallBack<HotWordVo>() {
                    @Override
                    public void onSuccess(HotWordVo vo) {
                        // If the subscription was disposed before the callback fires, the result
                        // is dropped.
                        if (e.isDisposed()) {
                            return;
                        }

                        // A null response or null data completes without emitting anything, so the
                        // success consumer never runs and the stored hot-word data is left as it
                        // was.
                        if (vo != null && vo.getData() != null) {
                            e.onNext(vo.getData());
                            e.onComplete();
                        } else {
                            e.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String message) {
                        if (e.isDisposed()) {
                            return;
                        }
                        // The error ends the stream, so RxJava ignores the onComplete that
                        // follows.
                        e.onError(new Throwable());
                        e.onComplete();
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HotWordData>() {
            @Override
            public void accept(HotWordData hotWordData) throws Exception {
                // The data is stored before observers are notified, so an observer that reads
                // LogicStatusManager during the notification sees the new data.
                LogicStatusManager.getInstance().setHotWordData(hotWordData);
                ProxyFactory.getInstance().getUINotifyProxy().notifyHotWordObservers(hotWordData);

            }
        }, new Consumer<Throwable>() {
            // An error consumer is supplied, even an empty one, so RxJava does not route the
            // failure to its global error handler.
            @Override
            public void accept(Throwable throwable) throws Exception {
                // 热词请求失败时忽略
            }
        });
    }

    @Override
    public String getModuleName() {
        return "search";
    }
}
