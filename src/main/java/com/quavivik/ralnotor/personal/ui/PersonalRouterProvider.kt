/*
 * Fetches the CCPersonalRouter service from BridgeServiceManager on every get(), which @JvmStatic
 * lets Java call without an instance.
 */
package com.quavivik.ralnotor.personal.ui

import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter

internal object PersonalRouterProvider {
    @JvmStatic
    fun get(): CCPersonalRouter {
        return BridgeServiceManager.getInstance().getService(CCPersonalRouter::class.java)
    }
}
