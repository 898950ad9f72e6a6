/*
 * Holds the course-menu row's state: likes, promote power, cache permission and state, collect and
 * feedback info, square item id, and tip flag.
 */
package com.quavivik.ralnotor.content.ui.content.adapter.model

import com.quavivik.ralnotor.content.ui.collect.remote.vo.ProgramCollectInfoVo
import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemVo
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramFeedbackInfoVo

/**
 * 节目页课程菜单
 */
class ProgramMenuItemVo : ProgramBaseItemVo() {

    var likeCount = 0

    var isOCSAvailable = false

    var hasLiked = false

    var hasPromotePower = false

    /**
     * 是否允许缓存
     */
    var enableCache = true

    /**
     * 缓存状态
     */
    var cacheState = 0
    var collectInfoVo: ProgramCollectInfoVo? = null
    var feedbackInfo: ProgramFeedbackInfoVo? = null
    /**
     * Stays -1 until a square item id is assigned.
     */
    var squareItemId: Long = -1
    var showOperateTip = false

}
