package com.quavivik.ralnotor.remote.http;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.model.ConfigurationModel;

/**
 * description: 配置服务接口定义
 */
public interface ConfigurationService {

    /**
     * The app's server-side settings, as key and value pairs.
     */
    void getConfigurations(ServiceCallBack<ConfigurationModel> callback);
}
