/*
 * Wires the group module into the app at startup. onSyncInit runs the base init, registers the
 * group and board service implementations and the group router with BridgeServiceManager, and
 * registers the scheme delegate with CCSchemeSDK. It then passes the theme from the constructor to
 * the ImageSelector singleton and reports the elapsed time. onDestroy unregisters the scheme
 * delegate and the router.
 */
package com.quavivik.ralnotor.group;

import android.app.Application;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.bridge.service.group.group.CCGroupBoardService;
import com.quavivik.ralnotor.bridge.service.group.group.CCGroupService;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.BaseModuleBridge;
import com.quavivik.ralnotor.group.router.CCGroupRouterImpl;
import com.quavivik.ralnotor.group.scheme.CCGroupSchemeDelegate;
import com.quavivik.ralnotor.group.ui.board.CCGroupBoardServiceImpl;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.imageselector.ImageSelector;
import com.quavivik.imageselector.ThemeOption;

public class CCGroupModuleBridge extends BaseModuleBridge {

    /**
     * Held from construction until onSyncInit hands it to ImageSelector.
     */
    private ThemeOption imageSelectorTheme;
    /**
     * 便于外部传递 ImageSelector 参数
     * @param option
     */
    public CCGroupModuleBridge(ThemeOption option) {
        imageSelectorTheme = option;
    }

    @Override
    public void onSyncInit(Application application) {
        // Taken before super.onSyncInit so the reported time also covers the base class init.
        long startTime = System.currentTimeMillis();

        super.onSyncInit(application);
        initService();
        initScheme();
        initRouters();
        ImageSelector.getInstance().setThemeOption(imageSelectorTheme);
        biModuleSyncEvent(application,System.currentTimeMillis() - startTime);
        // Elapsed time is computed again here, so the logged figure can be a little larger than
        // the one sent to biModuleSyncEvent.
        LogUtils.d("CCModuleBridge", "Group initTask.onSyncTask use time:" + (System.currentTimeMillis() - startTime));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CCSchemeSDK.getInstance().unregisterSchemeDelegate(CCGroupSchemeDelegate.class);
        BridgeServiceManager.getInstance().unregister(CCGroupRouter.class);
    }

    private void initRouters() {
        BridgeServiceManager.getInstance().register(CCGroupRouter.class, new CCGroupRouterImpl());
    }

    private void initScheme() {
        CCSchemeSDK.getInstance().registerSchemeDelegate(new CCGroupSchemeDelegate());
    }

    private void initService() {
        BridgeServiceManager.getInstance().register(CCGroupService.class, new CCGroupServiceImpl());
        BridgeServiceManager.getInstance().register(CCGroupBoardService.class, new CCGroupBoardServiceImpl());
    }

    @Override
    public String getModuleName() {
        return "group";
    }
}
