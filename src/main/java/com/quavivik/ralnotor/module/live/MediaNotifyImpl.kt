/*
 * Reacts to a media conflict reported for a group by logging it and pushing a paused FlowModel for
 * that group to FlowServiceImpl. The model carries the group id and the live cover image url
 * looked up through GroupServiceImpl.
 */
package com.quavivik.ralnotor.module.live

import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.library.group.media.OnMediaNotify
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl
import com.quavivik.ralnotor.live.flow.FlowServiceImpl
import com.quavivik.ralnotor.live.flow.FlowStatus
import com.quavivik.ralnotor.live.flow.model.FlowModel

/**
 * 封装对外提供的接口，做统一管理
 */
class MediaNotifyImpl : OnMediaNotify {
    override fun onMediaConflict(groupId: Long, play: Boolean) {
        LogUtils.d("MediaNotifyImpl", "onMediaConflict groupId = " + groupId + "; play = " + play)
        mediaConflict(groupId , play)
    }

    // Pauses the group's flow, using the live cover image as its url
    private fun mediaConflict(groupId: Long, isPlay: Boolean) {
        val activityInfo = GroupServiceImpl.getActivityInfo(groupId)
        val model = FlowModel()
        model.status = FlowStatus.PAUSE
        model.groupId = groupId
        // The url is null when the group has no activity info or no live info, because the ?.
        // chain stops at the first null.
        model.url = activityInfo?.liveInfo?.imageUrl
        FlowServiceImpl.updateFlow(model)
    }

}
