/*
 * Implements INetwork by repeating the interface's default bodies: both checks query NetworkUtils
 * with the RunTimeManager application context.
 */
package com.quavivik.hsinterface.network

import com.quavivik.common.util.NetworkUtils
import com.quavivik.framework.app.RunTimeManager

/**
 * des: 网络模块业务 接口 统一在模块中实现
 */
class NetworkDefaultImpl : INetwork {
    override fun checkNetworkUsable(): Boolean {
        return NetworkUtils.isNetWorkAvailable(RunTimeManager.instance().applicationContext)
    }


    /**
     * The callback runs synchronously, within this call.
     */
    override fun checkNetworkUsableAsync(callback: (Boolean) -> Unit) {
        callback(NetworkUtils.isNetWorkAvailable(RunTimeManager.instance().applicationContext))
    }
}
