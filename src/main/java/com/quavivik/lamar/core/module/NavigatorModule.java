/*
 * Bridge module named Navigator whose close call finishes the current activity, and does nothing
 * when no activity is attached; destroy has nothing to release.
 */
package com.quavivik.lamar.core.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import o.Logger;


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

    @ReactMethod
    public void close() {
        Logger.debug("Lamar_Log", "close");
        if (getCurrentActivity() != null) {
            getCurrentActivity().finish();
        }
    }
}
