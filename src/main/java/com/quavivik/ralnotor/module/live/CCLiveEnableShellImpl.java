/*
 * Reports all seven live-engine feature switches as on: each method returns a constant true
 * without consulting any state, setting or account, so callers see every feature enabled at all
 * times.
 */
package com.quavivik.ralnotor.module.live;

import com.quavivik.ralnotor.live.engine.shell.CCLiveEnableShell;

public class CCLiveEnableShellImpl implements CCLiveEnableShell {
    @Override
    public boolean flowEnable() {
        return true;
    }

    @Override
    public boolean shareEnabled() {
        return true;
    }

    @Override
    public boolean liveCountEnabled() {
        return true;
    }

    @Override
    public boolean userCountEnabled() {
        return true;
    }

    @Override
    public boolean rewardEnabled() {
        return true;
    }

    @Override
    public boolean unreadCountEnabled() {
        return true;
    }

    @Override
    public boolean societyEnabled() {
        return true;
    }
}
