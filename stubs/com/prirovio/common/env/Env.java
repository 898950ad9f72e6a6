// Stand-in for a class of the Volc TTSDK (its package renamed com.prirovio here), which no
// registry serves and the first commit lacks: only the members the project calls.
package com.prirovio.common.env;

import com.prirovio.common.env.config.Config;

/**
 * The SDK's configs by business and app id; this program registers none. The live player SDK that
 * initLiveSDK would start is not part of it.
 */
public class Env {
    public static Config getConfig(int bizType, String appId) {
        return null;
    }

    public static void initLiveSDK(String appId) {
    }
}
