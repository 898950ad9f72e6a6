/*
 * Keeps the courseware and file host URLs in mutable static fields and picks them by the
 * environment that RunTimeManager reports. init() remembers the last environment seen and
 * reassigns both hosts only when it changes, so repeated calls are cheap.
 */
package com.mitalia.makerx.ocs.decrypt.host;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.env.HJEnvironment;

public class ServerAddress {
    private static HJEnvironment sEnvironment;

    public static String FILE_HOST;

    public static String HOST;

    public static void init() {
        HJEnvironment currentEnvironment = RunTimeManager.instance().getEnvironment();
        // The check is by reference, and sEnvironment starts as null, so if getEnvironment()
        // returns null the method returns at once and both hosts stay null.
        if (currentEnvironment == sEnvironment) {
            return;
        }
        sEnvironment = currentEnvironment;
        // An environment other than these three keeps the previous hosts, or null if none has
        // matched yet.
        if (HJEnvironment.ENV_BETA.equals(sEnvironment)) {
            initBetaEnv();
        } else if (HJEnvironment.ENV_ALPHA.equals(sEnvironment)) {
            initAlphaEnv();
        } else if (HJEnvironment.ENV_RELEASE.equals(sEnvironment)) {
            initReleaseEnv();
        }
    }

    private static void initReleaseEnv() {
        HOST = "https://courseware.api.example";
        FILE_HOST = "https://files.api.example";
    }

    private static void initBetaEnv() {
        HOST = "http://beta-courseware.api.example";
        FILE_HOST = "http://beta-files.api.example";
    }

    private static void initAlphaEnv() {
        HOST = "http://qa-courseware.api.example";
        FILE_HOST = "http://qa-files.api.example";
    }

}
