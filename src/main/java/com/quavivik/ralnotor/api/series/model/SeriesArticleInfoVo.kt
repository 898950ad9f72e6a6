/*
 * Gson-mapped article entry of a series course, either text-with-images or audio, with study
 * progress, board membership and lock state. It reuses the creator info type nested in
 * SeriesVideoItemVo and is Serializable for Java object serialization.
 */
package com.quavivik.ralnotor.api.series.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SeriesArticleInfoVo : Serializable {

    // 文章id
    @SerializedName(value = "articleId")
    var articleId: Long = 0

    // 文章类型：1-图文，2-音频
    @SerializedName(value = "articleType")
    var articleType: Int = 0

    // 文章名
    @SerializedName(value = "articleName")
    var articleName: String? = null

    //封面
    @SerializedName(value = "coverUrl")
    var coverUrl: String? = null

    // 音频时长
    @SerializedName(value = "audioDuration")
    var audioDuration: Int = 0

    // 音频url
    @SerializedName(value = "audioUrl")
    var audioUrl: String? = null

    // 学习进度 1 - true
    @SerializedName(value = "completeStatus")
    var completeStatus: Int = 0

    // 学习时长
    @SerializedName(value = "studyTime")
    var studyTime: Int = 0

    // 学习百分比
    @SerializedName(value = "studyRate")
    var studyRate: String = ""

    // 是否在面板中
    @SerializedName(value = "isInBoard")
    var isInBoard: Boolean = false

    //出版时间
    @SerializedName(value = "publishTime")
    var publishTime: String? = null

    //阅读数
    @SerializedName(value = "viewCount")
    var viewCount: Int = 0

    //授课老师信息
    @SerializedName(value = "teachUserInfo")
    var teachUserInfo: SeriesVideoItemVo.CreateUserInfo? = null

    // 锁定状态
    @SerializedName(value = "lockType")
    var lockType: Int = 0


    /**
     * Only completeStatus 1 counts as completed; 0, the default when the field is absent, and any
     * other value give false.
     */
    val isStudyCompleted: Boolean
        get() = completeStatus == 1

    companion object {

        /**
         * lockType value meaning the article is locked.
         */
        const val ARTICLE_IS_LOCKED = 1

        /**
         * These two match the articleType codes; a 0 left by a missing field matches neither.
         */
        const val ARTICLE_TYPE_PIC = 1

        const val ARTICLE_TYPE_VOICE = 2
    }

}
