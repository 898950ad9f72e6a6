package com.quavivik.ralnotor.live.flow.model

import com.quavivik.ralnotor.live.flow.FlowStatus

/**
 * The group whose live the flow window shows, its status and the cover image url.
 */
class FlowModel {
    var groupId: Long = 0
    var status: FlowStatus = FlowStatus.UNKNOWN
    var url: String? = null
}
