/*
 * Holds a group's mute list as Int entries, empty when created.
 */
package com.quavivik.ralnotor.business.groupmute.vo

/**
 * 禁言列表
 */
class GroupMuteMemberListVo {
    var muteList : MutableList<Int> = ArrayList()
}
