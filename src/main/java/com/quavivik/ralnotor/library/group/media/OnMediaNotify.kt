/*
 * Reports a media conflict for a group with a play flag.
 */
package com.quavivik.ralnotor.library.group.media

interface OnMediaNotify {
  fun onMediaConflict(
    groupId: Long,
    play: Boolean
  )
}
