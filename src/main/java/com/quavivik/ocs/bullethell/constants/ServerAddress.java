/*
 * Picks the API host for the runtime environment the framework reports. getHost re-checks that
 * environment on every call and rewrites the shared HOST field only when it has changed.
 */
package com.quavivik.ocs.bullethell.constants;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.env.HJEnvironment;

public class ServerAddress {

    public static String HOST = "http://api.example";

    private static HJEnvironment sEnvironment = null;

    public static String getHost() {
        init();
        return HOST;
    }

    private static void init() {
        HJEnvironment environment = RunTimeManager.instance().getEnvironment();
        // Comparing by reference against the last environment seen skips the reassignment when
        // nothing changed. An environment matching none of the three branches leaves HOST at its
        // previous value.
        if (environment == sEnvironment) {
            return;
        }
        sEnvironment = environment;
        if (HJEnvironment.ENV_BETA.equals(environment)) {
            initBetaEnv();
        } else if (HJEnvironment.ENV_ALPHA.equals(environment)) {
            initAlphaEnv();
        } else if (HJEnvironment.ENV_RELEASE.equals(environment)) {
            initReleaseEnv();
        }
    }

    private static void initReleaseEnv() {
        HOST = "http://api.example";
    }

    private static void initBetaEnv() {
        HOST = "http://beta-api.example";
    }

    private static void initAlphaEnv() {
        HOST = "http://alpha-api.example";
    }
}
