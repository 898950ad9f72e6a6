/*
 * Sets up the group file module when the app starts: it initialises the download task manager with
 * the application, then registers a router and a service implementation with the shared bridge
 * service manager. Finally it reports and logs the elapsed time. On destroy only the router
 * interface is unregistered, not the service one.
 */
package com.quavivik.ralnotor.groupfile;

import android.app.Application;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupFileRouter;
import com.quavivik.ralnotor.bridge.service.group.file.CCGroupFileService;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.BaseModuleBridge;
import com.quavivik.ralnotor.download.DownloadTaskManager;
import com.quavivik.ralnotor.groupfile.router.CCGroupFileRouterImpl;

public class CCGroupFileModuleBridge extends BaseModuleBridge {
    @Override
    public void onSyncInit(Application mainApplication) {
        // Start timestamp for both timings. The elapsed time is computed twice, so the logged
        // figure can be a little larger than the one passed to the report.
        long s = System.currentTimeMillis();
        DownloadTaskManager.getInstance().init(mainApplication);
        initRouters();
        initService();
        biModuleSyncEvent(mainApplication, System.currentTimeMillis() - s);
        LogUtils.d("CCModuleBridge", "GroupFile initTask.onSyncTask use time:" + (System.currentTimeMillis() - s));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BridgeServiceManager.getInstance().unregister(CCGroupFileRouter.class);
    }

    private void initRouters() {
        BridgeServiceManager.getInstance().register(CCGroupFileRouter.class, new CCGroupFileRouterImpl());
    }

    private void initService() {
        BridgeServiceManager.getInstance().register(CCGroupFileService.class, new CCGroupFileServiceImpl());
    }

    @Override
    public String getModuleName() {
        return "group_file";
    }
}
