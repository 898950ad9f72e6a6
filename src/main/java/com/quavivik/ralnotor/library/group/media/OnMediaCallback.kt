/*
 * Receives the results of media operations for a group, each keyed by groupId. Only the
 * info-request and enter-channel callbacks default isDiscuss and discussId to null, while
 * onMediaInit requires both.
 */
package com.quavivik.ralnotor.library.group.media

import com.quavivik.ralnotor.business.logic.`object`.MediaInfo

interface OnMediaCallback {

  fun onMediaInfoRequest(
    groupId: Long,
    mediaInfo: MediaInfo?,
    isDiscuss: Boolean? = null,
    discussId: Long? = null
  )

  fun onMediaEnterChannel(
    groupId: Long,
    entered: Boolean,
    mediaInfo: MediaInfo?,
    isDiscuss: Boolean? = null,
    discussId: Long? = null
  )

  fun onMediaInit(
    groupId: Long,
    isMediaInit: Boolean,
    discussId: Long,
    isDiscuss: Boolean
  )

  fun onMediaDestroy(groupId: Long)

  fun onMediaLeaveChannel(groupId: Long)

  fun onMediaReenterChannel(groupId: Long)
}
