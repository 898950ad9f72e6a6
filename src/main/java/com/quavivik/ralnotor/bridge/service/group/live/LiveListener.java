/*
 * Receives live events keyed by target id: initialisation, changes to own info and group power,
 * stream name, url and type, and whether it is live.
 */
package com.quavivik.ralnotor.bridge.service.group.live;

/**
 * live拉流界面
 *
 */
public interface LiveListener {

    public void onGroupLiveInitialed(long targetId);

    public void onMyselfInfoChange(long targetId);

    public void onGroupPowerChange(long targetId);

    public void onLiveInfo(long targetId, String name, String url, int type);

    public void onLiveState(long targetId, boolean living);
}
