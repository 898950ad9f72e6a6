/*
 * Holds one series unit as read from JSON: the unit carries either a video or an article, and
 * contentType chooses which one counts. isVideo and isArticle check that code against the
 * companion constants, and getLessonName uses them to read the title from the matching info
 * object. Some fields carry only @Expose and no JSON name. Nested types map user details,
 * permission codes and live-status codes.
 */
package com.quavivik.ralnotor.api.series.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SeriesVideoItemVo : Serializable {
    @Expose
    var index: Int = 0

    @SerializedName("unitName")
    var unitName: String? = null

    @SerializedName("videoInfo")
    var videoInfo: SeriesVideoInfoVo? = null

    @SerializedName("articleInfo")
    var articleInfo: SeriesArticleInfoVo? = null

    @SerializedName("isTrail")
    //是否支持试看
    var isTrail = false

    @SerializedName("contentType")
    //1 视频,2 文章
    var contentType: Int = 0

    @SerializedName("unitId")
    var unitId: Int = 0

    @SerializedName("showIndex")
    var showIndex: Int = 0

    @SerializedName("contentId")
    var contentId: Long = 0

    @Expose
    var seriesId: Long = 0

    @Expose
    var downloadStatus: Int = 0

    //是否是富文本样式
    @Expose
    var isRichStyle = false

    /**
     * Returns an empty string if contentType is neither 1 nor 2, or if the matching info object or
     * its name is null. For example, contentType 2 with articleName "A" gives "A" even when
     * videoInfo is also set.
     */
    fun getLessonName(): String {
        var lessonName = ""
        if (isVideo()) {
            lessonName = videoInfo?.videoName ?: ""
        } else if (isArticle()) {
            lessonName = articleInfo?.articleName ?: ""
        }
        return lessonName
    }

    //判断是否是视频
    fun isVideo(): Boolean {
        // Because both checks read the same field, a unit is never a video and an article at once.
        return contentType == SeriesVideoItemVo.TYPE_VIDEO
    }

    //判断是否是文章
    fun isArticle(): Boolean {
        return contentType == SeriesVideoItemVo.TYPE_ATTICEL
    }

    class CreateUserInfo : Serializable {
        @SerializedName("nickName")
        var nickName: String? = null

        @SerializedName("avatar")
        var avatar: String? = null

        @SerializedName("userId")
        var userId: Long? = null

        @SerializedName("userName")
        var userName: String? = null
    }

    companion object {
        //视频
        const val TYPE_VIDEO = 1

        //文章
        const val TYPE_ATTICEL = 2

        //学习情况完结
        const val PROGRAM_STUDY_COMPLETED = 1
    }

    enum class SeriesVideoPermissionType(val permissionSetting: Int) {
        PRIVATE(1),

        MEMBER_ONLY(2),

        /**
         * 公开
         */
        PUBLIC(4)
    }

    enum class SeriesVideoLiveState(val liveStatus: Int) {
        FORECAST(0),

        /**
         * 直播中
         */
        LIVING(10),
        LIVE_END(11),
        UNKNOWN(-1);

        companion object {
            /**
             * Matches the raw code against each entry's liveStatus. Any other value, such as 5,
             * falls through to UNKNOWN, so the result is never null.
             */
            fun getLiveState(liveStatus: Int): SeriesVideoLiveState {
                return when (liveStatus) {
                    FORECAST.liveStatus -> {
                        FORECAST
                    }
                    LIVING.liveStatus -> {
                        LIVING
                    }
                    LIVE_END.liveStatus -> {
                        LIVE_END
                    }
                    else -> {
                        UNKNOWN
                    }
                }
            }
        }
    }
}
