/*
 * Gives Lamar the app's identity and the server environment in use, mapping HJEnvironment to a
 * short code.
 */
package com.quavivik.ralnotor.lamar;

import android.content.Context;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.context.AppConfigContext;
import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.lamar.environment.EnvironmentModule;

/**
 * Lamar 提供环境适配器
 */
public class EnvironmentAdapter implements EnvironmentModule.if_ {

    @Override
    public String getEnvironmentType(Context context) {
        HJEnvironment environment = HJEnvironment.getEnvCode(context);
        // Any environment not named below keeps this default "zs".
        String type = "zs";
        switch (environment) {
            case ENV_ALPHA:
                type = "qa";
                // A non-zero sub-environment number is appended, so sub code 2 gives "qa2" and 0
                // gives plain "qa".
                int qaType = AppConfigContext.getInstance().getSubEnvCode();
                if (qaType != 0) {
                    type += qaType;
                }
                break;
            case ENV_BETA:
                type = "yz";
                break;
            case ENV_RELEASE:
                type = "zs";
                break;
            default:
                break;
        }
        return type;
    }

    @Override
    public String getAppId() {
        // App id and version are fixed literals, not read from the installed package.
        return "com.quavivik.ralnotor";
    }

    @Override
    public String getAppName(Context context) {
        return context.getString(R.string.app_name);
    }

    @Override
    public String getAppVersion() {
        return "6.6.6";
    }
}
