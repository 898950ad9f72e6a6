package com.quavivik.pushsdk.service;

import android.os.Binder;

/**
 * The push service's binder: a bound client gets the service itself.
 */
public class PushSdkBinder extends Binder {

    private IPushSdkService mService;

    void onBind(IPushSdkService service) {
        mService = service;
    }

    public IPushSdkService getService() {
        return mService;
    }
}
