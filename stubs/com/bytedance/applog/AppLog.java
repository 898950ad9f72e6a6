// Stand-in for the Volc AppLog SDK (com.bytedance.applog), an analytics vendor SDK that no
// registry serves: only the members the project calls. It sends nothing anywhere; it keeps what it
// is given so the wrapper in com.prirovio.common.applog runs.
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Makes AppLog instances. An instance keeps its headers and observers and hands each event to the
 * logger of its config; with no server to register with, it gets no device id.
 */
public class AppLog {
    public static IAppLogInstance newInstance() {
        return new Instance();
    }

    private static final class Instance implements IAppLogInstance {
        private final Map<String, Object> mHeaders = new ConcurrentHashMap<String, Object>();
        private final List<IDataObserver> mObservers = new CopyOnWriteArrayList<IDataObserver>();
        private volatile InitConfig mConfig;
        private volatile boolean mStarted;

        @Override
        public void init(Context context, InitConfig config) {
            mConfig = config;
            AppLogManager.put(config.getAid(), this);
            if (config.isAutoStart()) {
                start();
            }
        }

        @Override
        public void start() {
            mStarted = true;
        }

        @Override
        public void setHeaderInfo(String key, Object value) {
            mHeaders.put(key, value);
        }

        @Override
        public void addDataObserver(IDataObserver observer) {
            mObservers.add(observer);
        }

        @Override
        public void setClipboardEnabled(boolean enabled) {
        }

        @Override
        public void setForbidReportPhoneDetailInfo(boolean forbid) {
        }

        @Override
        public String getDid() {
            return "";
        }

        @Override
        public String getUserUniqueID() {
            return "";
        }

        @Override
        public void onEventV3(String event, JSONObject params) {
            InitConfig config = mConfig;
            if (mStarted && config != null && config.getLogger() != null) {
                config.getLogger().log(event + " " + params + " " + mHeaders, null);
            }
        }
    }
}
