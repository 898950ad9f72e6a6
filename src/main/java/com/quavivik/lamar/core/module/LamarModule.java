/*
 * Base for the bridge modules here. It passes events to ModuleUtils.emit with the module's React
 * context, caches an identifier, and calls the subclass's destroy once the Catalyst instance is
 * torn down.
 */
package com.quavivik.lamar.core.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import o.Logger;
import o.ModuleUtils;

abstract public class LamarModule extends ReactContextBaseJavaModule {
    private String identifier;

    public LamarModule(ReactApplicationContext reactContext) {
        super(reactContext);
        identifier = null;
    }

    abstract public void destroy();

    public void emit(String eventName, Object eventData) {
        ModuleUtils.emit(this.getReactApplicationContext(), eventName, eventData);
    }

    public String getIdentifier() {
        // Fetched lazily and kept; a null result is fetched again on the next call.
        if (identifier == null) {
            identifier = ModuleUtils.getIdentifier(getReactApplicationContext());
        }
        Logger.debug("Lamar_Log", "identifier = " + identifier);
        return identifier;
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        this.destroy();
    }
}
