/*
 * Gson-mapped video or live lesson of a series, carrying playback, study, live and moderation
 * state, plus client-side fields for download, selection and position. Derived flags combine the
 * raw codes: isValidContent checks currentStatus, while isPublic and isCanPlay compare against
 * enums nested in SeriesVideoItemVo.
 */
package com.quavivik.ralnotor.api.series.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Since currentStatus defaults to 0, a response without that field counts as valid content.
 */
private const val VALID_CONTENT_STATUS = 0

class SeriesVideoInfoVo : Serializable {

    // 视频类型
    @SerializedName(value = "videoType")
    var videoType: Int = 0

    // 视频ID
    @SerializedName(value = "videoId")
    var videoId: Long = 0

    // 系列课 ID
    @SerializedName(value = "groupId")
    var groupId: Int = 0

    // 视屏名称
    @SerializedName(value = "videoName")
    var videoName: String? = null

    // 封面url
    @SerializedName(value = "coverUrl")
    var coverUrl: String? = null

    // 播放次数
    @SerializedName(value = "playCount")
    var playCount: Int = 0

    // 时长 秒
    @SerializedName(value = "contentDuration")
    var contentDuration: Int = 0

    /**
     * Forecast dates are kept as the raw strings sent; nothing here parses them.
     */
    @SerializedName(value = "forecastEndDate")
    var forecastEndDate: String? = null

    @SerializedName(value = "forecastStartDate")
    var forecastStartDate: String? = null

    // 学习时长
    @SerializedName(value = "studyTime")
    var studyTime: Int = 0

    // 是不是试听
    @SerializedName(value = "isTrail")
    var isTrail: Boolean = false

    @SerializedName(value = "isInBoard")
    var isInBoard: Boolean = false

    // 学习状态
    @SerializedName(value = "completeStatus")
    var completeStatus: Int = 0

    // 课程状态
    @SerializedName(value = "currentStatus")
    var currentStatus: Int = 0

    // 下载状态
    @Expose
    var downloadStatus: Int = 0

    // 直播的时候，预约人数
    @SerializedName(value = "liveNum")
    var liveNum: Int = 0

    @SerializedName(value = "createUserInfo")
    var createUserInfo: SeriesVideoItemVo.CreateUserInfo? = null

    /**
     * Raw live code, turned into a SeriesVideoLiveState only inside isCanPlay.
     */
    @SerializedName(value = "liveStatus")
    var liveStatus: Int = 0

    // 资料删除状态
    @SerializedName(value = "materialDeleteStatus")
    var materialDeleteStatus: Int = 0

    /**
     * isPublic compares this raw code with the permissionSetting of the PUBLIC entry.
     */
    @SerializedName(value = "permissionSetting")
    var permissionSetting: Int = 0

    // 直播开始时间
    @SerializedName(value = "liveStartDate")
    var liveStartDate: String = ""

    // 直播结束时间
    @SerializedName(value = "liveEndDate")
    var liveEndDate: String = ""

    // 课程状态
    @SerializedName(value = "reviewStatus")
    var reviewStatus: Int = 0

    // 封禁状态
    @SerializedName(value = "blockStatus")
    var blockStatus: Int = 0

    // 学习百分比
    @SerializedName(value = "studyRate")
    var studyRate: String = ""

    // 总大小
    @SerializedName(value = "totalSize")
    var totalSize: Long = 0

    // 是否选中 (set on the client, the answer does not carry it)
    @Expose
    @get:JvmName("isSelected")
    var selected: Boolean = false

    @Expose
    var index: Int = 0

    /**
     * 是不是有效的课程
     */
    val isValidContent: Boolean
        get() = currentStatus == VALID_CONTENT_STATUS

    /**
     * 是不是公开视频
     */
    val isPublic: Boolean
        get() = (permissionSetting
                == SeriesVideoItemVo.SeriesVideoPermissionType.PUBLIC.permissionSetting)

    /**
     * Both conditions must hold: currentStatus 0 and liveStatus mapped by getLiveState to
     * LIVE_END. A nonzero currentStatus gives false whatever the live state.
     */
    val isCanPlay: Boolean
        get() = isValidContent && SeriesVideoItemVo.SeriesVideoLiveState.getLiveState(liveStatus) == SeriesVideoItemVo.SeriesVideoLiveState.LIVE_END

    // 是否完成学习 1 是完成
    val isStudyCompleted: Boolean
        get() = completeStatus == 1
}
