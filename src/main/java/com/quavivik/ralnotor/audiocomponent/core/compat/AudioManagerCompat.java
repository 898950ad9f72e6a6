/*
 * Wraps the system AudioManager so callers can request and release audio focus with one pair of
 * calls on any API level. On Android O and later both calls go through an AudioFocusRequest, and
 * earlier versions use the older listener-based methods. Failures never reach the caller, because
 * exceptions are printed and swallowed.
 */
package com.quavivik.ralnotor.audiocomponent.core.compat;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

public class AudioManagerCompat {
    private AudioManager mAudioManager;

    /**
     * Builds a new wrapper around AUDIO_SERVICE on every call, and no instance is cached.
     */
    public static AudioManagerCompat getInstance(Context context) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return new AudioManagerCompat(manager);
    }

    /**
     * 启用API兼容
     *
     * @param audioManager 原生audioManager
     */
    private AudioManagerCompat(AudioManager audioManager) {
        this.mAudioManager = audioManager;
    }

    /**
     * 请求音频焦点，成功获得焦点时返回 true
     */
    public boolean requestAudioFocus(AudioManager.OnAudioFocusChangeListener focusChangeListener,
            int stream,
            int durationHint) {
        boolean ret = false;
        try {
            int res;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioFocusRequest request = new AudioFocusRequest.Builder(durationHint)
                        .setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(stream).build())
                        .setOnAudioFocusChangeListener(focusChangeListener)
                        .build();
                res = mAudioManager.requestAudioFocus(request);
            } else {
                res = mAudioManager.requestAudioFocus(focusChangeListener, stream, durationHint);
            }
            // Only AUDIOFOCUS_REQUEST_GRANTED counts as success, so a failed or delayed result
            // returns false. Any exception caught below, such as a builder rejecting its
            // arguments, also returns false.
            ret = res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void abandonAudioFocus(AudioManager.OnAudioFocusChangeListener focusChangeListener) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The request is rebuilt from the listener with a fixed AUDIOFOCUS_GAIN hint, so
                // pass the same listener that was given to requestAudioFocus.
                AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setOnAudioFocusChangeListener(focusChangeListener)
                        .build();
                mAudioManager.abandonAudioFocusRequest(request);
            } else {
                mAudioManager.abandonAudioFocus(focusChangeListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
