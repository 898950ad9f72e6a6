package com.quavivik.ralnotor.module.live;

import android.app.Application;

import com.quavivik.ralnotor.CCStatusManager;
import com.quavivik.ralnotor.audiocomponent.core.AudioEngineManager;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.notification.CCContentNotification;
import com.quavivik.ralnotor.bridge.router.CCWXRouter;
import com.quavivik.ralnotor.bridge.router.RalnoTorRouter;
import com.quavivik.ralnotor.bridge.service.wx.CCWXService;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.BaseModuleBridge;
import com.quavivik.ralnotor.module.ActivityRouter;
import com.quavivik.ralnotor.module.browser.CCBrowserDelegate;
import com.quavivik.ralnotor.module.scheme.CCSchemeDelegate;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.wxapi.service.CCWXRouterImpl;
import com.quavivik.ralnotor.wxapi.service.CCWXServiceImpl;

/**
 * Module bridge of the app's own module (SystemContext registers it after the core module): at
 * startup it registers the app's router (RalnoTorRouter, used by the other modules to reach the
 * app's screens), the download notification, the WeChat router and service (wxapi), the app's
 * scheme and browser delegates, the audio channel rules (no recording while a class is live), and
 * the maintenance notice (the configuration's "maintaining" opens the maintenance page); onDestroy
 * removes them again.
 */
public class RalnoTorModuleBridge extends BaseModuleBridge {

    private Application mApplication;

    private final NotifyCallBack<Boolean> mAppMaintainingCallBack = new NotifyCallBack<Boolean>() {
        @Override
        public void onNotify(Boolean maintaining) {
            CCStatusManager.getInstance().setAppMaintaining(maintaining);
            if (maintaining) {
                ActivityRouter.goAppMaintainActivity(mApplication);
            }
        }
    };

    @Override
    public void onSyncInit(Application application) {
        super.onSyncInit(application);
        long startTime = System.currentTimeMillis();
        mApplication = application;
        BridgeServiceManager.getInstance().register(RalnoTorRouter.class, new RalnoTorRouterImpl());
        BridgeServiceManager.getInstance().register(CCContentNotification.class, new CCContentNotificationImpl());
        BridgeServiceManager.getInstance().register(CCWXRouter.class, new CCWXRouterImpl());
        BridgeServiceManager.getInstance().register(CCWXService.class, new CCWXServiceImpl());
        CCSchemeSDK.getInstance().registerSchemeDelegate(new CCSchemeDelegate());
        CCBrowserSDK.getInstance().registerBrowserDelegate(new CCBrowserDelegate());
        AudioEngineManager.INSTANCE.setMIAudioChannelPermission(new AudioChannelPermissionImpl());
        ProxyFactory.getInstance().getUINotifyProxy().registerAppMaintainingCallBack(mAppMaintainingCallBack);
        biModuleSyncEvent(application, System.currentTimeMillis() - startTime);
        LogUtils.d("CCModuleBridge", "RalnoTor initTask.onSyncTask use time:" + (System.currentTimeMillis() - startTime));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ProxyFactory.getInstance().getUINotifyProxy().unregisterAppMaintainingCallBack(mAppMaintainingCallBack);
        AudioEngineManager.INSTANCE.setMIAudioChannelPermission(null);
        CCBrowserSDK.getInstance().unregisterBrowserDelegate(CCBrowserDelegate.class);
        CCSchemeSDK.getInstance().unregisterSchemeDelegate(CCSchemeDelegate.class);
        BridgeServiceManager.getInstance().unregister(CCWXService.class);
        BridgeServiceManager.getInstance().unregister(CCWXRouter.class);
        BridgeServiceManager.getInstance().unregister(CCContentNotification.class);
        BridgeServiceManager.getInstance().unregister(RalnoTorRouter.class);
    }

    @Override
    public String getModuleName() {
        return "ralnotor";
    }
}
