/*
 * Declares one call that fetches configuration data, with no callback and no return value.
 */
package com.quavivik.ralnotor.business.logic;

public interface ConfigurationProxy {

    /**
     * 获取配置信息
     */
    void getConfigurations();

}
