/*
 * Runnable that prepares call audio for a LiveRoomActivity by writing its fields directly: it
 * records the current audio mode in originAudioMode, switches to MODE_IN_COMMUNICATION, then
 * requests focus, checks the headset and registers the headset receiver.
 */
package com.quavivik.ralnotor.activity;

import android.content.Context;
import android.media.AudioManager;

class LiveRoomAudioSetup implements Runnable {
    final LiveRoomActivity activity;

    LiveRoomAudioSetup(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mAudioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
        activity.originAudioMode = activity.mAudioManager.getMode();
        activity.mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        activity.requestAudioFocus();
        activity.checkHeadsetStatus();
        activity.registerHeadseOffReceiver();

    }

}
