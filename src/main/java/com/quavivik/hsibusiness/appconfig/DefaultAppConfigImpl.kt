/*
 * Needs no setup, so AppConfigHarmmer works before inject.
 */
package com.quavivik.hsibusiness.appconfig

/**
 * 未注入配置时使用的默认实现，所有开关均为打开
 */
internal class DefaultAppConfigImpl : IAppConfig {

    override fun isSwitchOpen(key: AppConfigKey): Boolean {
        return true
    }

    override fun getAppConfig(): AppConfig {
        // Each call builds a new AppConfig, so changes to a returned instance are not kept.
        return AppConfig()
    }

    /**
     * Nothing to load or sync, so both lifecycle calls do nothing.
     */
    override fun initConfig() {
    }

    override fun syncConfig() {
    }
}
