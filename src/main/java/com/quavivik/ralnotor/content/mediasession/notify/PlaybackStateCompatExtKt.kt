/*
 * Extension properties that read a PlaybackStateCompat's state code and action bitmask, to decide
 * which transport controls to offer and to give a state name for logging. A further function
 * estimates the current position by extrapolating from the last reported one while playing. Each
 * value is computed on every access from the state object, and nothing is stored.
 */
@file:JvmName("PlaybackStateCompatExtKt")

package com.quavivik.ralnotor.content.mediasession.notify

import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat

val PlaybackStateCompat.isPrepared
    get() = (state == PlaybackStateCompat.STATE_BUFFERING) ||
            (state == PlaybackStateCompat.STATE_PLAYING) ||
            (state == PlaybackStateCompat.STATE_PAUSED)

val PlaybackStateCompat.isPlaying
    get() =
        (state == PlaybackStateCompat.STATE_BUFFERING) || (state == PlaybackStateCompat.STATE_PLAYING)


/**
 * The infix and binds tighter than !=, so each term masks the action bit before comparing. A
 * play-pause toggle counts as play only while paused, and in the next property as pause only while
 * buffering or playing.
 */
val PlaybackStateCompat.isPlayEnabled
    get() = (actions and PlaybackStateCompat.ACTION_PLAY != 0L) ||
            (actions and PlaybackStateCompat.ACTION_PLAY_PAUSE != 0L &&
                    state == PlaybackStateCompat.STATE_PAUSED)

val PlaybackStateCompat.isPauseEnabled: Boolean
    get() = (actions and PlaybackStateCompat.ACTION_PAUSE != 0L) ||
            (actions and PlaybackStateCompat.ACTION_PLAY_PAUSE != 0L &&
                    ((state == PlaybackStateCompat.STATE_BUFFERING) || (state == PlaybackStateCompat.STATE_PLAYING)))

val PlaybackStateCompat.isSkipToNextEnabled
    get() = actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT != 0L

val PlaybackStateCompat.isSkipToPreviousEnabled
    get() = actions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS != 0L

val PlaybackStateCompat.stateName
    get() = when (state) {
        PlaybackStateCompat.STATE_BUFFERING -> "STATE_BUFFERING"
        PlaybackStateCompat.STATE_ERROR -> "STATE_ERROR"
        PlaybackStateCompat.STATE_FAST_FORWARDING -> "STATE_FAST_FORWARDING"
        PlaybackStateCompat.STATE_NONE -> "STATE_NONE"
        PlaybackStateCompat.STATE_PAUSED -> "STATE_PAUSED"
        PlaybackStateCompat.STATE_PLAYING -> "STATE_PLAYING"
        PlaybackStateCompat.STATE_REWINDING -> "STATE_REWINDING"
        PlaybackStateCompat.STATE_STOPPED -> "STATE_STOPPED"
        else -> "UNKNOWN_STATE"
    }

/**
 * 获取当前的播放位置
 */
fun PlaybackStateCompat.getCurrentPlayBackPosition(): Long {
    // Only STATE_PLAYING extrapolates. With position 10000 ms, an update 2000 ms ago and speed
    // 1.5, the result is 10000 + 2000 × 1.5 = 13000. Buffering, paused and all other states return
    // the stored position.
    return if (state == PlaybackStateCompat.STATE_PLAYING) {
        // While playing, (delta * speed) + last position approximates the current position.
        val timeDelta = SystemClock.elapsedRealtime() - lastPositionUpdateTime
        (position + (timeDelta * playbackSpeed)).toLong()
    } else {
        position
    }
}
