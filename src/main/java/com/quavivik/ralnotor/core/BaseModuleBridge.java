package com.quavivik.ralnotor.core;

import android.app.Application;

import com.quavivik.ralnotor.bridge.CCModuleBridge;
import com.quavivik.ralnotor.common.report.BIConstant;
import com.quavivik.ralnotor.common.report.BIReportHammer;

import io.reactivex.Observable;

/**
 * The base of the app's module bridges: each lifecycle hook does nothing and answers true unless
 * the module overrides it, and the modules report how long their set-up took (a debug event named
 * for the module).
 */
public abstract class BaseModuleBridge implements CCModuleBridge {

    private static final String EVENT_MODULE_SYNC_INIT = "module_sync_init";
    private static final String EVENT_MODULE_ASYNC_INIT = "module_async_init";
    private static final String KEY_ERROR = "error";

    @Override
    public void onSyncInit(Application application) {
    }

    @Override
    public Observable<Boolean> onAsyncInit(Application application) {
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> onLogin(Application application) {
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> onLogout(Application application) {
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> onKickOut(Application application) {
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> onKickOff(Application application) {
        return Observable.just(true);
    }

    @Override
    public void onDestroy() {
    }

    protected void biModuleSyncEvent(Application application, long useTime) {
        report(application, EVENT_MODULE_SYNC_INIT, useTime, null);
    }

    protected void biModuleAsyncEvent(Application application, long useTime) {
        report(application, EVENT_MODULE_ASYNC_INIT, useTime, null);
    }

    protected void biModuleAsyncEvent(Application application, long useTime, String error) {
        report(application, EVENT_MODULE_ASYNC_INIT, useTime, error);
    }

    private void report(Application application, String event, long useTime, String error) {
        BIReportHammer hammer = BIReportHammer.create()
                .buildDebugEvent(application, event, BIConstant.KEY_MODULE, getModuleName())
                .addExtData(BIConstant.KEY_TIME, useTime);
        if (error != null) {
            hammer.addExtData(KEY_ERROR, error);
        }
        hammer.commit();
    }
}
