/*
 * Contract for checking switches, reading config, and initialising or syncing it.
 */
package com.quavivik.hsibusiness.appconfig

interface IAppConfig {

    fun isSwitchOpen(key: AppConfigKey): Boolean

    fun getAppConfig(): AppConfig

    fun initConfig()

    fun syncConfig()
}
