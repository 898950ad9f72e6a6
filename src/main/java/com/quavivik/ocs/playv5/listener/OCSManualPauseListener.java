package com.quavivik.ocs.playv5.listener;

import android.content.Context;

import java.io.Serializable;

/**
 * Told when the learner pauses the player with its pause button. It travels to the player screen
 * as an intent extra, so it is Serializable.
 */
public abstract class OCSManualPauseListener implements Serializable {

    public abstract void onManualClickPause(Context context);
}
