/*
 * Registers the comment module's router implementation during synchronous app start-up, after the
 * base init, then reports and logs how long this took. The base class receives "comment" as the
 * module name.
 */
package com.quavivik.ralnotor.comment;

import android.app.Application;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCCommentRouter;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.BaseModuleBridge;

public class CCCommentModuleBridge extends BaseModuleBridge {

    @Override
    public void onSyncInit(Application context) {

        long time = System.currentTimeMillis();
        super.onSyncInit(context);

        initRouters();

        // 上报模块同步初始化耗时
        biModuleSyncEvent(context, (System.currentTimeMillis() - time));
        // The elapsed time is computed again here, so the logged value can be slightly larger than
        // the value reported on the line above.
        LogUtils.d("CCModuleBridge", "Comment initTask.onSyncTask use time:" + (System.currentTimeMillis() - time));
    }

    private void initRouters() {
        BridgeServiceManager.getInstance().register(CCCommentRouter.class, new CCCommentRouterImpl());
    }

    @Override
    public String getModuleName() {
        return "comment";
    }
}
