/*
 * Tells the core engine whether to retry a dropped connection and how long to wait, which is 5000
 * ms. With keepLive, a retry only needs core setup; otherwise the live engine service must also
 * report being in a live session.
 */
package com.quavivik.ralnotor.live.engine;

import com.quavivik.ralnotor.account.OnCCReconnectStrategy;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.core.CCCoreEngine;

public class CCReconnectStrategyImpl implements OnCCReconnectStrategy {
    private boolean keepLive = false;

    public CCReconnectStrategyImpl(boolean keepLive) {
        this.keepLive = keepLive;
    }

    @Override
    public boolean needReconnect() {
        CCLiveEngineService liveEngineService = BridgeServiceManager.getInstance().getService(CCLiveEngineService.class);
        if (keepLive) {
            return CCCoreEngine.getInstance().hasSetup();
        } else {
            // If no CCLiveEngineService is registered, this returns false.
            return CCCoreEngine.getInstance().hasSetup() && (liveEngineService != null && liveEngineService.isInLive());
        }
    }

    @Override
    public long reconnectDelay() {
        return 5000L;
    }
}
