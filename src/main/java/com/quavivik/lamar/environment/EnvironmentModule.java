/*
 * Bridge module named LamarEnvironment that exports app details as constants taken from an
 * EnvironmentAdapter. The adapter must be set before the bridge reads getConstants; without one,
 * getConstants falls back to the base constants. destroy releases the adapter and clears the
 * field.
 */
package com.quavivik.lamar.environment;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.quavivik.lamar.core.module.LamarModule;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import o.ModuleAdapter;


public class EnvironmentModule extends LamarModule {
    private Context context;

    public EnvironmentModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Kept so getConstants can pass it to the adapter's context-taking getters.
        context = reactContext;
    }

    @Override
    public void destroy() {
        if (environmentAdapter != null) {
            environmentAdapter.release();
        }
        // Cleared after release so later getConstants calls take the fallback path.
        environmentAdapter = null;
    }

    EnvironmentAdapter environmentAdapter;

    public void setEnvironmentAdapter(EnvironmentAdapter environmentAdapter) {
        this.environmentAdapter = environmentAdapter;
    }

    @Override
    public String getName() {
        return "LamarEnvironment";
    }

    @Override
    public
    @Nullable
    Map<String, Object> getConstants() {
        // Four keys are exported: type, appId, appName and appVersion, two of them read with the
        // stored context.
        if (environmentAdapter != null) {
            final Map<String, Object> constants = new HashMap<>();
            constants.put("type", environmentAdapter.getType(context));
            constants.put("appId", environmentAdapter.getAppId());
            constants.put("appName", environmentAdapter.getAppName(context));
            constants.put("appVersion", environmentAdapter.getAppVersion());
            return constants;
        }
        return super.getConstants();
    }

    public static interface EnvironmentAdapter extends ModuleAdapter {

        public String getType(Context context);

        public String getAppId();

        public String getAppName(Context context);

        public String getAppVersion();
    }
}
