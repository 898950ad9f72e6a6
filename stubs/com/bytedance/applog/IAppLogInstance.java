// Stand-in for the Volc AppLog SDK (com.bytedance.applog), an analytics vendor SDK that no
// registry serves: only the members the project calls. It sends nothing anywhere; it keeps what it
// is given so the wrapper in com.prirovio.common.applog runs.
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

/**
 * One AppLog reporter of one app id.
 */
public interface IAppLogInstance {
    void init(Context context, InitConfig config);

    void start();

    void setHeaderInfo(String key, Object value);

    void addDataObserver(IDataObserver observer);

    void setClipboardEnabled(boolean enabled);

    void setForbidReportPhoneDetailInfo(boolean forbid);

    String getDid();

    String getUserUniqueID();

    void onEventV3(String event, JSONObject params);
}
