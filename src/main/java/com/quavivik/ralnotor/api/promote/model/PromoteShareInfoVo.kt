package com.quavivik.ralnotor.api.promote.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * content:
 * title:在线课title :班级名称+“邀您进班赚钱”
 *
 * detail:分销提示语 :在线课：微信/链接分享课程，好友付款成功后你就能赚钱
 *
 * type:在线课：课程类型（1=视频点播,2=直播）
 *
 * extend:
 * ralnotorShareUrl：在线课：cctalk分享链接
 *
 * allin集成微信返回 shareUrl，其他默认
 * shareUrl:在线课：微信分享链接
 */
class PromoteShareInfoVo : Serializable {

    /**
     * Fields missing from the response keep their defaults: null for strings and objects, 0 for
     * type and threadType, false for hasPoster.
     */
    @SerializedName("title")
    var title: String? = null

    /**
     * content 和 simpleContent 都会有使用需要判空
     */
    @SerializedName("content")
    var content: String? = null

    @SerializedName("simpleContent")
    var simpleContent: String? = null

    @SerializedName("detail")
    var detail: String? = null

    @SerializedName("type")
    var type: Int = 0

    @SerializedName("shareUrl")
    var shareUrl: String? = null

    @SerializedName("ralnotorShareUrl")
    var ralnotorShareUrl: String? = null

    @SerializedName("hasPoster")
    var hasPoster: Boolean = false

    @SerializedName("imgUrl")
    var imgUrl: String? = null

    @SerializedName("defaultPic")
    var defaultPic: String? = null

    @SerializedName("promotePosterUrl")
    var promotePosterUrl: String? = null

    //        1=直播课；2=录播课 3=录播课 4=公开课 5=点播稿件 6=录播稿件 7=点播系列课 8=单播直播系列课 9=直播系列课 10=点播班级课程 11=健身轻课(0划线价更改为原价) 12=健身轻课(以时间为计费, 0划线价更改为单价) 13=直播活动 14=一课一练 15=试卷
    @SerializedName("threadType")
    var threadType: Int = 0

    /**
     * Can be null, so it must be checked before its paper details are read.
     */
    @SerializedName("extend")
    var extend: Extend? = null

    /**
     * Can be null when the response carries no payment info.
     */
    @SerializedName("allinPayInfo")
    var allinPayInfo: AllinPayInfo? = null

    /**
     * Can be null when the response carries no mini program info.
     */
    @SerializedName("wxMiniProgramInfo")
    var wxMiniProgramInfo: WXMiniProgramInfo? = null
}
