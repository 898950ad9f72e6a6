/*
 * Declares the media session used for a group: setting up listeners and the session, joining,
 * entering and leaving a channel, starting, stopping and muting local audio and video, switching
 * stream types, and tearing down. Methods that start, stop, switch or join report their outcome as
 * a Boolean, while media info arrives through a callback.
 */
package com.quavivik.ralnotor.library.group.media

import android.content.Context

import com.quavivik.ralnotor.business.logic.TGroupMediaProxy
import com.quavivik.ralnotor.business.logic.TGroupVideoProxy
import com.quavivik.ralnotor.business.logic.`object`.MediaInfo
import com.quavivik.medialibrary.ChangeRoleListener

/**
 * Both proxies may be null, so callers must handle their absence. The proxies and the recovery
 * flag are read and set through functions, as the implementation and its callers use them.
 */
interface MediaService {

  fun getVideoProxy(): TGroupVideoProxy?

  fun getMedia(): TGroupMediaProxy?

  fun setMediaRecovery(recovery: Boolean)

  fun getMediaRecovery(): Boolean

  fun leaveChannel()

  fun reenterChannel(context: Context?, curGroupId: Long)

  fun pauseVideo()

  fun resumeVideo()

  /**
   * The result comes through callback, and the MediaInfo passed to it may be null.
   */
  fun requestMediaInfo(
    groupId: Long,
    callback: (MediaInfo?) -> Unit
  )

  fun muteAllRemoteVideo(mute: Boolean)

  fun muteAllAudio(mute: Boolean)

  fun muteLocalVideo(mute: Boolean)

  fun muteLocalAudio()

  fun muteRemoteAudio(mute: Boolean)

  fun startLocalVideo(listener: ChangeRoleListener?): Boolean

  fun startLocalAudio(listener: ChangeRoleListener?): Boolean

  fun startLocalVideoAndAudio(listener: ChangeRoleListener?): Boolean

  /**
   * Each stop call takes an agoraMode along with the optional role-change listener.
   */
  fun stopLocalVideo(
    listener: ChangeRoleListener?,
    agoraMode: Int
  ): Boolean

  fun stopLocalAudio(
    listener: ChangeRoleListener?,
    agoraMode: Int
  ): Boolean

  fun stopLocalVideoAndAudio(
    listener: ChangeRoleListener?,
    agoraMode: Int
  ): Boolean

  /**
   * 切换声网小大流
   */
  fun switchAgoraMode(
    role: Int,
    agoraMode: Int
  ): Boolean

  /**
   * 切换远端流大流
   */
  fun switchRemoteStreamTypeNormal(uid: Int): Boolean

  /**
   * 切换远端流小流
   */
  fun switchRemoteStreamTypeSmall(uid: Int): Boolean

  /**
   * Both listeners may be null.
   */
  fun initialize(
    callback: OnMediaCallback?,
    notify: OnMediaNotify?
  )

  fun joinLive(): Boolean

  fun joinLive(curGroupId: Long): Boolean

  fun enterChannel(curGroupId: Long)

  /**
   * destroy takes the same kind of target value.
   */
  fun create(
    context: Context?,
    curGroupId: Long,
    discussId: Long,
    target: Int
  ): Boolean

  fun destroy(target: Int)
}
