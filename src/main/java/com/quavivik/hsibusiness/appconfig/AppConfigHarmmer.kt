/*
 * Routes switch checks, config reads, init and sync to an injected IAppConfig.
 */
package com.quavivik.hsibusiness.appconfig

object AppConfigHarmmer : IAppConfig {

    /**
     * Starts as the default, so calls before inject see every switch open and get a new AppConfig.
     */
    private var mAppConfig: IAppConfig = DefaultAppConfigImpl()

    fun inject(appConfig: IAppConfig) {
        mAppConfig = appConfig
    }

    override fun isSwitchOpen(key: AppConfigKey): Boolean {
        return mAppConfig.isSwitchOpen(key)
    }

    override fun getAppConfig(): AppConfig {
        return mAppConfig.getAppConfig()
    }

    override fun initConfig() {
        mAppConfig.initConfig()
    }

    override fun syncConfig() {
        mAppConfig.syncConfig()
    }
}
