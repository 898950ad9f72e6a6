/*
 * Declares fetching all configurations and changing one notice setting, whose result arrives in a
 * ConfigurationSetModel callback.
 */
package com.quavivik.ralnotor.logic;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.model.ConfigurationSetModel;

public interface ConfigurationProxy {
    void getConfigurations();
    void setConfigurationForNotice(String type, int isEnable, boolean isGroupChat, ProxyCallBack<ConfigurationSetModel> listener);
}
