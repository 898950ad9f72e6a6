/*
 * Pairs a group content live status with a needs-refresh flag.
 */
package com.quavivik.ralnotor.group.ui.content.model

data class GroupContentLiveStatusVo constructor(
    var needRefresh: Boolean = false,
    var liveStatus: GroupContentLiveStatus = GroupContentLiveStatus.NULL
)
