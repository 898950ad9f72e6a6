/*
 * Sets up the discover module at app start by registering its service implementations and router,
 * turning group join and leave notifications into data-change events, installing a Glide-backed
 * image loader for Tangram, and registering a scheme handler. onSyncInit runs the base setup
 * first, then initServices, then initScheme, and reports the elapsed time. The one
 * groupStateObserver instance is attached to both the join and the leave observable, so it tells
 * the two events apart by the type of the observable that calls it.
 */
package com.quavivik.ralnotor.module.discover.impl;

import android.app.Application;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCDiscoverRouter;
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeObserveService;
import com.quavivik.ralnotor.bridge.service.reserve.DataChangeModel;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.tgroup.observer.GroupJoinGroupObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupLeaveGroupObservable;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.BaseModuleBridge;
import com.quavivik.ralnotor.discover.DiscoverRouterImpl;
import com.quavivik.ralnotor.discover.DiscoverSchemeDelegate;
import com.quavivik.ralnotor.discover.core.common.service.IDiscoverBusinessService;
import com.quavivik.ralnotor.discover.core.common.service.IDiscoverOpenService;
import com.quavivik.ralnotor.discover.core.common.service.INetworkService;
import com.quavivik.ralnotor.discover.service.ServiceManagerImpl;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.support.http.apicache.ApiCacheImpl;
import com.quavivik.ralnotor.support.http.apicache.IApiCache;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.util.IInnerImageSetter;

import java.util.Observable;
import java.util.Observer;

/**
 * 
 * Discover模块初始化
 * 
 */
public class DiscoverModuleBridge extends BaseModuleBridge {

    /**
     * Expects o to be a Long group id: any other type fails the cast, and null fails on unboxing.
     * The id is sent as a string in a DataChangeModel keyed "FloorFissionView", with true for a
     * join and false for a leave. Calls from any other observable are ignored.
     */
    private Observer groupStateObserver = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            if (observable instanceof GroupJoinGroupObservable) {
                long groupStateIds = (Long) o;
                DataChangeModel changeModel = new DataChangeModel("FloorFissionView", groupStateIds + "", true, "");
                BridgeServiceManager.getInstance().getService(CCDataChangeObserveService.class).notifyDataChange(changeModel);
            } else if (observable instanceof GroupLeaveGroupObservable) {
                long groupStateIds = (Long) o;
                DataChangeModel changeModel = new DataChangeModel("FloorFissionView", groupStateIds + "", false, "");
                BridgeServiceManager.getInstance().getService(CCDataChangeObserveService.class).notifyDataChange(changeModel);
            }

        }
    };

    @Override
    public void onSyncInit(Application context) {
        // One start time feeds both the reported duration and the log line. The log recomputes the
        // elapsed time, so it can be slightly larger than the reported value.
        long l = System.currentTimeMillis();
        // Base setup runs before this module registers anything.
        super.onSyncInit(context);
        initServices(context);
        initScheme();
        biModuleSyncEvent(context, System.currentTimeMillis() - l);
        LogUtils.d("CCModuleBridge", "Discover initTask.onSyncTask use time:" + (System.currentTimeMillis() - l));
    }
    
    private void initServices(final Application context) {
        long l = System.currentTimeMillis();
        ServiceManagerImpl.INSTANCE.register(INetworkService.class, new DiscoverNetworkServiceImpl());
        ServiceManagerImpl.INSTANCE.register(IApiCache.class, new ApiCacheImpl(context));
        ServiceManagerImpl.INSTANCE.register(IDiscoverBusinessService.class, new DiscoverBusinessServiceImpl());
        ServiceManagerImpl.INSTANCE.register(IDiscoverOpenService.class, new DiscoverOpenServiceImpl());
        BridgeServiceManager.getInstance().register(CCDiscoverRouter.class, new DiscoverRouterImpl());

        // The same observer goes onto both observables, which is why update() checks the
        // observable's type.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupJoinGroupObservable().addObserver(groupStateObserver);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupLeaveGroupObservable().addObserver(groupStateObserver);

        //添加TangramImageSetter
        TangramBuilder.init(context, new IInnerImageSetter() {

            @Override
            public <IMAGE extends ImageView> void doLoadImageUrl(IMAGE imageView, String url) {
                try {
                    // A missing context or url returns early and leaves the view unchanged.
                    if (imageView.getContext() == null) {
                        return;
                    }
                    if (url == null) {
                        return;
                    }

                    if (url.startsWith("drawable://")) {
                        Glide.with(imageView).applyDefaultRequestOptions(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                                .load(Integer.parseInt(url.replace("drawable://", ""))).into(imageView);
                    } else {
                        // Any other string goes to Glide as is, with every disk-cache strategy
                        // enabled, the same as the resource branch.
                        Glide.with(imageView).applyDefaultRequestOptions(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                                .load(url).into(imageView);
                    }

                } catch (Exception e) {
                    // Load errors are only printed, so the view keeps whatever it showed before.
                    e.printStackTrace();
                }
            }
        }, ImageView.class);
        // Measures only the time spent in initServices.
        LogUtils.d("CCModuleBridge", "DiscoverModuleBridge init  use time:" + (System.currentTimeMillis() - l));
    }

    private void initScheme() {
        CCSchemeSDK.getInstance().registerSchemeDelegate(new DiscoverSchemeDelegate());
    }


    @Override
    public String getModuleName() {
        // Identifies this bridge as the "discover" module.
        return "discover";
    }
}
