/*
 * Looks up the CCLiveRouter service from BridgeServiceManager on every get(), which Java can call
 * statically.
 */
package com.quavivik.ralnotor.personal.ui

import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCLiveRouter

internal object LiveRouterProvider {
    @JvmStatic
    fun get(): CCLiveRouter {
        return BridgeServiceManager.getInstance().getService(CCLiveRouter::class.java)
    }
}
