/*
 * Lifecycle contract for a module: a name, a synchronous init and an Observable-based asynchronous
 * init, Observable hooks for login, logout and the two kick events, and a final destroy.
 */
package com.quavivik.ralnotor.bridge;

import android.app.Application;

import io.reactivex.Observable;

/**
 * @description 模块生命周期回调
 */
public interface CCModuleBridge {

    String TAG = "CCModuleBridge";

    String getModuleName();

    void onSyncInit(Application application);

    Observable<Boolean> onAsyncInit(Application application);


    Observable<Boolean> onLogin(Application application);

    Observable<Boolean> onLogout(Application application);

    Observable<Boolean> onKickOut(Application application);

    Observable<Boolean> onKickOff(Application application);

    void onDestroy();


}
