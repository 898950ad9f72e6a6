package com.quavivik.ralnotor.remote.http.impl;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.model.ConfigurationModel;
import com.quavivik.ralnotor.remote.RemoteContext;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.http.ConfigurationService;
import com.quavivik.ralnotor.remote.http.HttpRequestType;

/**
 * Singleton client for the app's settings: one GET on the V6 web base URL, answered with the list
 * of key and value pairs that ConfigurationModel holds.
 */
public class ConfigurationServiceImpl implements ConfigurationService {

    public static final String PATH_CONFIGURATIONS = "im/v1.1/config/app_configs";

    private static ConfigurationServiceImpl instance;

    private static byte[] lock = new byte[0];

    private ConfigurationServiceImpl() {

    }

    public static ConfigurationServiceImpl getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConfigurationServiceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void getConfigurations(ServiceCallBack<ConfigurationModel> callback) {
        String url = RemoteContext.getInstance().getCTWebUrl_V6() + PATH_CONFIGURATIONS;
        RemoteUtils.httpRequest(HttpRequestType.Get, url, "", null, null, ConfigurationModel.class, callback);
    }
}
