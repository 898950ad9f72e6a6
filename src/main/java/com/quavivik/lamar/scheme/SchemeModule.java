/*
 * Exposes a React Native module named LamarScheme whose openScheme call hands a scheme string to a
 * pluggable SchemeAdapter, with the current activity as the Context. Nothing happens without an
 * adapter or a foreground activity, and destroy releases and clears the adapter.
 */
package com.quavivik.lamar.scheme;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.quavivik.lamar.core.module.LamarModule;

import o.Logger;
import o.ModuleAdapter;

public class SchemeModule extends LamarModule {

    public SchemeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    private SchemeAdapter schemeAdapter;

    @Override
    public void destroy() {
        if (schemeAdapter != null) {
            schemeAdapter.release();
        }
        schemeAdapter = null;
    }

    public interface SchemeAdapter extends ModuleAdapter {
        void handleScheme(Context context, String schemeString);
    }

    public void setSchemeAdapter(SchemeAdapter schemeAdapter) {
        this.schemeAdapter = schemeAdapter;
    }


    @Override
    public String getName() {
        return "LamarScheme";
    }

    @ReactMethod
    public void openScheme(String scheme) {
        Logger.debug("Lamar_Log", "openScheme");
        // The adapter may be unset or already destroyed, and handleScheme receives the activity
        // itself, so both must be present before the call.
        if (schemeAdapter != null && getCurrentActivity() != null) {
            schemeAdapter.handleScheme(getCurrentActivity(), scheme);
        }
    }
}
