/*
 * Serializable detail model of a program, where most fields are plain data. The private integer
 * constants decode the flag fields into the Boolean properties and methods at the bottom, each
 * comparing one raw code to one constant. hasPlayPermission combines the permission and trial
 * checks, and isInLive reads liveStatus through ProgramState. Only TRIAL_ALL is public, for
 * callers that test trialDuration.
 */
package com.quavivik.ralnotor.content.ui.content.remote.model

import com.quavivik.ralnotor.content.ui.collect.remote.vo.ProgramCollectInfoVo
import com.quavivik.ralnotor.model.content.TaskInfoVo

/**
 * 限时免费的状态 全程免费
 */
const val TRIAL_ALL = -1

/**
 * 支持缓存
 */
private const val ENABLE_CACHE = 1

/**
 * 有学习权限
 */
private const val HAVE_PERMISSION = 1

/**
 * 公开视频类型
 */
private const val PRIVATE_OPEN_TYPE = 1

/**
 * 点赞成功
 */
private const val LIKE_SUCCESS = 1

/**
 * 定制LOGO显示
 */
private const val SHOW_CUSTOM_LOGO = 1

/**
 * 付费直播间CHARGE_GROUP_TYPE
 */
private const val CHARGE_GROUP_TYPE = 1

/**
 * 节目详情：节目与所在小组、直播状态与预告、观看权限与试看、课件、系列、作者、知识点、点赞收藏与反馈、
 * 预约与学习进度、设备绑定。整数的开关字段由上面的常量解释，showMsgEntrance 由聊天消息接口补充
 */
class ProgramDetailVo : java.io.Serializable {
    var videoId: Long = 0
    var videoName: String? = null
    var videoUrl: String? = null
    var coverUrl: String? = null
    var intro: com.quavivik.ralnotor.model.business.RichTextVo? = null
    var groupId: Long = 0
    var groupName: String? = null
    /**
     * Compared with CHARGE_GROUP_TYPE (1) in isCharge, so the default 0 means not a charge group.
     */
    var groupType: Int = 0
    var isGroupMember: Boolean = false

    /** 直播状态，见 ProgramState */
    var liveStatus: Int = 0
    var liveStatusDesc: String? = null
    var liveStartDate: String? = null
    var liveNum: Int = 0
    var forecastStartDate: String? = null
    var forecastEndDate: String? = null
    /** 距预告开始的秒数 */
    var forecastLeftTime: Long = 0
    var isForecastExpired: Boolean = false
    var isForecastReady: Boolean = false
    var reviewStatus: Int = 0
    var blockStatus: Int = 0
    var isVideoDeleted: Boolean = false

    var permission: Int = 0
    var noPermissionReason: NoPermissionReason? = null
    /**
     * Defaults to PRIVATE_OPEN_TYPE (1), which isPrivate treats as not private, and any other
     * value makes the program private.
     */
    var openType: Int = PRIVATE_OPEN_TYPE
    /** 试看时长（秒），TRIAL_ALL 为限时全程免费，0 不能试看 */
    var trialDuration: Int = 0
    var mediaTotalTime: Long = 0
    var videoCut: Long = 0
    var studyPosition: Int = 0
    /**
     * Only 1 turns on enableCache, so the default 0 disables it.
     */
    var cacheStatus: Int = 0
    var adEnable: Boolean = false
    var isCanReconnectPlay: Boolean = false

    var coursewareInfo: ProgramCourseWareInfoVo? = null
    var seriesInfo: SeriesInfo? = null
    var userCard: ProgramAuthorCardVo? = null
    var knowledgeList: List<ProgramKnowledgeVo>? = null
    var taskInfo: TaskInfoVo? = null
    var exerciseId: Long = 0
    var exerciseName: String? = null

    /**
     * Only 1 makes isLiked true, and likeCount is a separate field that nothing here keeps in
     * step.
     */
    var likeStatus: Int = 0
    var likeCount: Int = 0
    var collectInfo: ProgramCollectInfoVo? = null
    var feedbackInfo: ProgramFeedbackInfoVo? = null
    var playCount: Int = 0
    var ratingCount: Int = 0
    var starAvg: Float = 0f
    var isReserve: Boolean = false
    var reserveCount: Int = 0
    var isShowSubscribeBtn: Boolean = false

    var isShowSeries: Boolean = false
    var showRecommend: Boolean = false
    var isShowBanner: Boolean = false
    var isShowIntro: Boolean = false
    var showMsgEntrance: Boolean = false
    /**
     * Raw flag read by isShowCustomLogo, where only 1 makes it true.
     */
    var customLogo: Int = 0
    var logo: String? = null

    var deviceBindStatus: Int = 0
    var deviceBindTips: String? = null
    var deviceBindUrl: String? = null

    /**
     * True only when liveStatus is 10, the code of ProgramState.LIVE_START_STATE, so ended (11) or
     * forecast (0) give false.
     */
    val isInLive: Boolean
        get() = liveStatus == ProgramState.LIVE_START_STATE.state

    val isCharge: Boolean
        get() = groupType == CHARGE_GROUP_TYPE

    /**
     * The test is inverted: openType 1 means open, so for example 0 or 2 reads as private.
     */
    val isPrivate: Boolean
        get() = openType != PRIVATE_OPEN_TYPE

    val isLiked: Boolean
        get() = likeStatus == LIKE_SUCCESS

    val enableCache: Boolean
        get() = cacheStatus == ENABLE_CACHE

    val isShowCustomLogo: Boolean
        get() = customLogo == SHOW_CUSTOM_LOGO

    /**
     * Only the exact code 1 grants permission, and any other value, including the default 0, does
     * not.
     */
    fun hasPermission(): Boolean = permission == HAVE_PERMISSION

    /**
     * Any non-zero trialDuration counts as a trial, including TRIAL_ALL (-1), so a program that is
     * free for the whole run passes too.
     */
    fun isTrial(): Boolean = trialDuration != 0

    /** 有观看权限，或可以试看 */
    fun hasPlayPermission(): Boolean = hasPermission() || isTrial()

    /**
     * isNullOrEmpty covers both a missing list and an empty one, so either gives false.
     */
    fun hasKnowledgeList(): Boolean = !knowledgeList.isNullOrEmpty()

    /**
     * 节目所在的系列
     */
    class SeriesInfo : java.io.Serializable {
        var seriesId: Long = 0
        var seriesName: String? = null
        var coverUrl: String? = null
        var videoCount: Int = 0
        var subscribeCount: Int = 0
        var hasSubscribe: Boolean = false
    }
}
