package com.quavivik.ralnotor.module.live;

import android.app.Application;

import com.quavivik.ralnotor.audiocomponent.core.AudioEngineManager;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.notification.CCContentNotification;
import com.quavivik.ralnotor.bridge.router.RalnoTorRouter;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.BaseModuleBridge;
import com.quavivik.ralnotor.module.browser.CCBrowserDelegate;
import com.quavivik.ralnotor.module.scheme.CCSchemeDelegate;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;

/**
 * Module bridge of the app's own module (SystemContext registers it after the core module): at
 * startup it registers the app's router (RalnoTorRouter, used by the other modules to reach the
 * app's screens), the download notification, the app's scheme and browser delegates, and the
 * audio channel rules (no recording while a class is live); onDestroy removes them again.
 */
public class RalnoTorModuleBridge extends BaseModuleBridge {

    @Override
    public void onSyncInit(Application application) {
        super.onSyncInit(application);
        long startTime = System.currentTimeMillis();
        BridgeServiceManager.getInstance().register(RalnoTorRouter.class, new RalnoTorRouterImpl());
        BridgeServiceManager.getInstance().register(CCContentNotification.class, new CCContentNotificationImpl());
        CCSchemeSDK.getInstance().registerSchemeDelegate(new CCSchemeDelegate());
        CCBrowserSDK.getInstance().registerBrowserDelegate(new CCBrowserDelegate());
        AudioEngineManager.INSTANCE.setMIAudioChannelPermission(new AudioChannelPermissionImpl());
        biModuleSyncEvent(application, System.currentTimeMillis() - startTime);
        LogUtils.d("CCModuleBridge", "RalnoTor initTask.onSyncTask use time:" + (System.currentTimeMillis() - startTime));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AudioEngineManager.INSTANCE.setMIAudioChannelPermission(null);
        CCBrowserSDK.getInstance().unregisterBrowserDelegate(CCBrowserDelegate.class);
        CCSchemeSDK.getInstance().unregisterSchemeDelegate(CCSchemeDelegate.class);
        BridgeServiceManager.getInstance().unregister(CCContentNotification.class);
        BridgeServiceManager.getInstance().unregister(RalnoTorRouter.class);
    }

    @Override
    public String getModuleName() {
        return "ralnotor";
    }
}
