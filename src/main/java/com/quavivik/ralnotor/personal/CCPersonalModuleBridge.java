/*
 * Wires the personal module into shared registries during synchronous init and removes those
 * registrations on destroy. onSyncInit registers a router implementation with
 * BridgeServiceManager, a scheme delegate with CCSchemeSDK and a browser delegate with
 * CCBrowserSDK, then reports and logs the elapsed time. onDestroy undoes each of the three
 * registrations by class key.
 */
package com.quavivik.ralnotor.personal;

import android.app.Application;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.BaseModuleBridge;
import com.quavivik.ralnotor.personal.browser.CCPersonalBrowserDelegate;
import com.quavivik.ralnotor.personal.router.CCPersonalRouterImpl;
import com.quavivik.ralnotor.personal.scheme.CCPersonalSchemeDelegate;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;

public class CCPersonalModuleBridge extends BaseModuleBridge {
    @Override
    public void onSyncInit(Application application) {
        super.onSyncInit(application);
        // Timing starts after the superclass init, so it covers only the three registrations
        // below.
        long startTime = System.currentTimeMillis();
        initRouters();
        initScheme();
        initBrowser();
        // Elapsed time is computed separately for the report and for the log, so the logged figure
        // can be slightly larger.
        biModuleSyncEvent(application, System.currentTimeMillis() - startTime);
        LogUtils.d("CCModuleBridge", "Personal initTask.onSyncTask use time:" + (System.currentTimeMillis() - startTime));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removal is keyed by the delegate class, not by the instance created in initBrowser or
        // initScheme.
        CCBrowserSDK.getInstance().unregisterBrowserDelegate(CCPersonalBrowserDelegate.class);
        CCSchemeSDK.getInstance().unregisterSchemeDelegate(CCPersonalSchemeDelegate.class);
        BridgeServiceManager.getInstance().unregister(CCPersonalRouter.class);
    }

    private void initBrowser() {
        CCBrowserSDK.getInstance().registerBrowserDelegate(new CCPersonalBrowserDelegate());
    }

    private void initRouters() {
        BridgeServiceManager.getInstance().register(CCPersonalRouter.class, new CCPersonalRouterImpl());
    }


    private void initScheme() {
        CCSchemeSDK.getInstance().registerSchemeDelegate(new CCPersonalSchemeDelegate());
    }

    @Override
    public String getModuleName() {
        return "personal";
    }
}
