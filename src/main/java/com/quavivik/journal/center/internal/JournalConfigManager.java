/*
 * Holds the per-topic journal configuration as a process-wide singleton. Construction loads the
 * last saved ConfigMap JSON from preferences, or else an empty ConfigMap, then asks
 * JournalCenterAPI for a fresh one. A successful reply with data replaces the in-memory map and is
 * saved back, while a failure leaves the cached map in place. getConfig and its bi and mf
 * shortcuts return an empty JournalConfig when a topic has no entry.
 */
package com.quavivik.journal.center.internal;

import android.content.Context;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.JSONUtils;
import com.quavivik.journal.center.JournalCenterCallback;
import com.quavivik.journal.center.internal.model.JournalConfigResponse;
import com.quavivik.journal.center.internal.model.config.ConfigMap;
import com.quavivik.journal.center.internal.model.config.JournalConfig;

import java.util.Map;

public class JournalConfigManager {

    private volatile static JournalConfigManager instance;

    /**
     * Double-checked locking on the volatile field; the context is used only by the call that
     * creates the instance.
     */
    public static JournalConfigManager instance(Context context) {
        if (instance == null) {
            synchronized (JournalConfigManager.class) {
                if (instance == null) {
                    instance = new JournalConfigManager(context);
                }
            }
        }
        return instance;
    }

    private static final String PREF_JOURNAL_CONFIG = "pref_journal_config";

    private ConfigMap mConfigMap;

    private JournalConfigManager(Context context) {
        String preference = PreferenceHelper.instance(context).getString(PREF_JOURNAL_CONFIG, null);
        // A null result falls back to an empty ConfigMap, so getConfig can use mConfigMap without
        // a null check.
        mConfigMap = JSONUtils.optFromJsonString(preference, ConfigMap.class);
        if (mConfigMap == null) {
            mConfigMap = new ConfigMap();
        }
        // The request is sent at construction, so lookups use the cached map until the reply
        // arrives.
        requestConfig(context);
    }

    private void requestConfig(final Context context) {
        JournalCenterAPI.requestJournalConfig(context, new JournalCenterCallback<JournalConfigResponse>() {

            @Override
            public void onSuccess(int code, JournalConfigResponse data, Map<String, String> responseHeaders, boolean localData, long networkTimeMs, String message) {
                if (data != null) {
                    ConfigMap config = data.getData();
                    if (config != null) {
                        mConfigMap = config;
                        PreferenceHelper.instance(context).putString(PREF_JOURNAL_CONFIG, JSONUtils.optToJsonString(config));
                    }
                }
            }

            @Override
            public void onFail(int code, JournalConfigResponse data, Map<String, String> responseHeaders, boolean localData, long networkTimeMs, String message) {
            }
        });
    }

    public JournalConfig getConfig(String topic) {
        JournalConfig config = mConfigMap.get(topic);
        if (config == null) {
            config = new JournalConfig();
        }
        return config;
    }

    public JournalConfig getBIConfig() {
        JournalConfig config = getConfig("bi");
        if (config == null) {
            config = new JournalConfig();
        }
        return config;
    }

    public JournalConfig getMFConfig() {
        JournalConfig config = getConfig("mf");
        if (config == null) {
            config = new JournalConfig();
        }
        return config;
    }

}
