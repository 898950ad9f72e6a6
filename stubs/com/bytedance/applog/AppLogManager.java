// Stand-in for the Volc AppLog SDK (com.bytedance.applog), an analytics vendor SDK that no
// registry serves: only the members the project calls. It sends nothing anywhere; it keeps what it
// is given so the wrapper in com.prirovio.common.applog runs.
package com.bytedance.applog;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The AppLog instances that have been started, by app id.
 */
public class AppLogManager {
    private static final ConcurrentHashMap<String, IAppLogInstance> sInstances = new ConcurrentHashMap<String, IAppLogInstance>();

    public static IAppLogInstance getInstance(String appId) {
        return appId == null ? null : sInstances.get(appId);
    }

    static void put(String appId, IAppLogInstance instance) {
        sInstances.put(appId, instance);
    }
}
