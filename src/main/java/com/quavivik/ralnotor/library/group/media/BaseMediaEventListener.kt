/*
 * Implements every MediaEvenListener callback with an empty body, so a listener can extend this
 * open class and override only the events it handles.
 */
package com.quavivik.ralnotor.library.group.media

import com.quavivik.medialibrary.MediaEvenListener
import com.quavivik.medialibrary.StreamState

/**
 * Because each body is empty, an override need not call super, and any event that is not
 * overridden is dropped silently.
 */
open class BaseMediaEventListener : MediaEvenListener {
  override fun onError(err: Int) {
  }

  override fun onWarn(warn: Int) {
  }

  override fun onLastmileQuality(quality: Int) {
  }

  override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
  }

  override fun onLogEvent(event: Int, message: String?) {
  }

  override fun onFirstLocalVideoFrame(frame: Any?) {
  }

  override fun onAudioVolume(speakers: List<MediaEvenListener.Volume>?, totalVolume: Int) {
  }

  override fun onEnterChannel(channel: String?, uid: Int, elapsed: Int) {
  }

  override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
  }

  /**
   * Connection lost and connection interrupted arrive as separate callbacks, and each is ignored
   * unless overridden.
   */
  override fun onConnectionLost() {
  }

  override fun onFirstRemoteVideoFrame(frame: Any?) {
  }

  override fun onUserOffline(uid: Int, reason: Int) {
  }

  override fun onUserJoined(uid: Int, elapsed: Int) {
  }

  override fun onUserVideoStreamChange(uid: Int, state: StreamState?) {
  }

  override fun onUserAudioStreamChange(uid: Int, state: StreamState?) {
  }

  override fun onRelease() {
  }

  override fun onVideoStatistics(uid: Int, fps: Float, kpbs: Float, delay: Long) {
  }

  override fun onConnectionInterrupted() {
  }
}
