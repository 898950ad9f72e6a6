/*
 * Implements GroupLiveStatus by delegating joinLive to MediaServiceImpl and returning its nullable
 * Boolean unchanged.
 */
package com.quavivik.ralnotor.module.live

import com.quavivik.ralnotor.library.group.media.MediaServiceImpl
import com.quavivik.ralnotor.library.group.service.GroupLiveStatus

class GroupLiveStatusImpl : GroupLiveStatus {
    override fun joinLive(groupId: Long): Boolean? {
        return MediaServiceImpl.joinLive(groupId)
    }
}
