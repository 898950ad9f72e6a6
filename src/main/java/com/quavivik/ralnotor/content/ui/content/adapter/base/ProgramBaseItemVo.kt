package com.quavivik.ralnotor.content.ui.content.adapter.base

/**
 * 基础voe
 *
 *
 */
open class ProgramBaseItemVo {

    /**
     * 课程id
     */
    var videoId: Long = 0F.toLong()

    /**
     * 课程名称
     */
    var videoName: String? = null

    /**
     * 直播的状态
     */
    var liveStatus = 0

    /**
     * 直播的状态描述
     */
    var liveStatusDesc: String? = null

    /**
     * 是否有权限观看
     */
    var hasPermission = false

    /**
     * 是否是主播课程
     */
    var isPrivate = false

    /**
     * 是否是收费课程
     */
    var isCharge = false

    /**
     * 课程的群id
     */
    var groupId = 0L

    /**
     * 是否是群成员
     */
    var isGroupMember = false

    /**
     * 课程的seriesId
     */
    var seriesId: Long = 0F.toLong()

    /**
     * 课程的创建者
     */
    var createUserId = 0L

    /**
     * 课程是否已经被删除
     */
    var isVideoDeleted = false
}
