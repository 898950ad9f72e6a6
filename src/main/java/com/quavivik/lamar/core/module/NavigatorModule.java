package com.quavivik.lamar.core.module;

import com.facebook.react.bridge.ReactApplicationContext;

import o.Logger;
import o.fj;

public class NavigatorModule extends LamarModule {

    public NavigatorModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getName() {
        return "Navigator";
    }

    @fj
    public void close() {
        Logger.debug("Lamar_Log", "close");
        if (getCurrentActivity() != null) {
            getCurrentActivity().finish();
        }
    }
}
