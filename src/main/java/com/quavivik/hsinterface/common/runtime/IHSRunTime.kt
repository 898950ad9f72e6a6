/*
 * Supplies the application, channel name and API version, which defaults to "1.0", for
 * HSRunTimeHammer.inject.
 */
package com.quavivik.hsinterface.common.runtime

import android.app.Application

/**
 * 成长基础环境信息
 **/
interface IHSRunTime {

    val application: Application

    val channelName: String

    /**
     * webapi版本号
     */
    val apiVersion: String get() = "1.0"
}
