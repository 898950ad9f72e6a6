/*
 * Declares a live engine service for leaving a group live session and asking whether a live
 * session is active.
 */
package com.quavivik.ralnotor.live.engine;

import android.content.Context;

public interface CCLiveEngineService {

    void exitGroupLive(Context context);

    boolean isInLive();
}
