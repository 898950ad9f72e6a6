/*
 * Keeps one process-wide flag for the slide gesture mode, loaded from shared preferences by init
 * and stored as 1 or 0 by setProgressMode.
 */
package com.quavivik.ocs.playv5.widget;

import com.quavivik.ocs.player.utils.SharedPrefUtils;

public class SlideGestureManager {
    private boolean isProgressMode;

    public static SlideGestureManager getInstance() {
        return ourInstance;
    }

    private static final SlideGestureManager ourInstance = new SlideGestureManager();

    private SlideGestureManager() {

    }

    public boolean isProgressMode() {
        return isProgressMode;
    }

    public void setProgressMode(boolean mode) {
        isProgressMode = mode;
        SharedPrefUtils.putInt("com.quavivik.osc.slide_gesture_mode", mode ? 1 : 0);
    }

    public void init(){
        // Until init runs the flag is false, and any stored value other than 1 also reads as
        // false.
        isProgressMode = SharedPrefUtils.getInt("com.quavivik.osc.slide_gesture_mode", 0) == 1;
    }
}
