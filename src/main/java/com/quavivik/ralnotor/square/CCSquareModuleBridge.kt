/*
 * Wires the square module into the app's bridge layer. On synchronous init it registers a router
 * and a service implementation with the shared BridgeServiceManager and adds a scheme delegate to
 * CCSchemeSDK. onDestroy removes those same three registrations, keyed by class.
 */
package com.quavivik.ralnotor.square

import android.app.Application

import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCSquareRouter
import com.quavivik.ralnotor.bridge.service.square.CCSquareService
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.core.BaseModuleBridge
import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.quavivik.ralnotor.square.router.CCSquareRouterImpl
import com.quavivik.ralnotor.square.scheme.SquareSchemeDelegate

class CCSquareModuleBridge: BaseModuleBridge() {
    override fun onSyncInit(application: Application?) {
        // Timing starts before super.onSyncInit, so the reported duration also covers the base
        // class's init.
        val current = System.currentTimeMillis()
        super.onSyncInit(application)
        BridgeServiceManager.getInstance()
            .register(CCSquareRouter::class.java, CCSquareRouterImpl())
        BridgeServiceManager.getInstance()
            .register(CCSquareService::class.java, CCSquareServiceImpl())

        CCSchemeSDK.getInstance().registerSchemeDelegate(SquareSchemeDelegate())
        // The log line recomputes the elapsed time, so it can read slightly higher than the value
        // sent with the event.
        biModuleSyncEvent(application, System.currentTimeMillis() - current)
        LogUtils.d("CCModuleBridge", "square initTask.onSyncTask use time:" + (System.currentTimeMillis() - current))
    }

    override fun onDestroy() {
        super.onDestroy()
        BridgeServiceManager.getInstance().unregister(CCSquareRouter::class.java)
        BridgeServiceManager.getInstance().unregister(CCSquareService::class.java)
        // The delegate is removed by class because the instance created at init is not kept.
        CCSchemeSDK.getInstance().unregisterSchemeDelegate(SquareSchemeDelegate::class.java)
    }

    override fun getModuleName(): String {
        return "square"
    }

}
