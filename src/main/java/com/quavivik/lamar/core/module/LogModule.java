/*
 * Bridge module named LamarLog that forwards a message string from JavaScript to Logger at debug,
 * info, warn or error level, always under the Lamar_Log tag; it holds no state, so destroy does
 * nothing.
 */
package com.quavivik.lamar.core.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import o.Logger;


public class LogModule extends LamarModule {

    public LogModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getName() {
        return "LamarLog";
    }

    @ReactMethod
    public void d(String message) {
        Logger.debug("Lamar_Log", message);
    }

    @ReactMethod
    public void i(String message) {
        Logger.info("Lamar_Log", message);
    }

    @ReactMethod
    public void w(String message) {
        Logger.warn("Lamar_Log", message);
    }

    @ReactMethod
    public void e(String message) {
        Logger.error("Lamar_Log", message);
    }
}
