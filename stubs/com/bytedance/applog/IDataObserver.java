// Stand-in for the Volc AppLog SDK (com.bytedance.applog), an analytics vendor SDK that no
// registry serves: only the members the project calls. It sends nothing anywhere; it keeps what it
// is given so the wrapper in com.prirovio.common.applog runs.
package com.bytedance.applog;

import org.json.JSONObject;

/**
 * Told when the device and install ids are known or change, and of remote configs.
 */
public interface IDataObserver {
    void onIdLoaded(String did, String iid, String ssid);

    void onRemoteIdGet(boolean idChanged, String oldDid, String newDid, String oldIid, String newIid,
            String oldSsid, String newSsid);

    void onRemoteConfigGet(boolean configChanged, JSONObject config);

    void onRemoteAbConfigGet(boolean changed, JSONObject abConfig);

    void onAbVidsChange(String vids, String extra);
}
