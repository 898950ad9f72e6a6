/*
 * Holds one feed post as the server sends it: author, text, media, counters, like and collect
 * state, and jump data. It also feeds that post to a multi-type list. Gson fills it and maps the
 * JSON key content into rawContent, which the content getter turns into a non-null string. The
 * type field doubles as the list view type through getItemType. The like, follow, comment and
 * collection counters are vars, so they can be changed in place; equals compares them along with
 * the other fields, while hashCode uses only id.
 */
package com.quavivik.ralnotor.square.remote.model

import com.google.gson.annotations.SerializedName
import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem
import java.io.Serializable

/**
 * Serializable lets the whole item, with its nested lists and info objects, go through standard
 * Java serialization; each nested type must be serializable as well, or writing fails with
 * NotSerializableException. The explicit equals and hashCode below replace the ones the data class
 * would generate, while copy and the componentN functions stay generated.
 */
data class DynamicCommonItem(
    /** 发表人的地址 */
    val address: String,
    /** 发表人的城市代码 */
    val cityCode: String,
    val collectionId: String,
    val collectionName: String,
    /** 评论总数 */
    var commentCount: Int,
    /** 正文内容 */
    @SerializedName("content")
    var rawContent: String?,
    /** 封面图片 */
    val cover: String,
    /** item的生成时间 */
    val createTime: String,
    /** 发表的用户id */
    val createdBy: String,
    /** 发表时间 */
    val datetime: String,
    /** 是否被删除 */
    val deleted: Int,
    /** 是否审核过 */
    val examine: Int,
    /** 是否关注楼主 */
    var follow: Int,
    /** 发布人性别 */
    val gender: Int,
    /** 列表的展示高度 */
    val height: Int,
    /** 内容id */
    val id: String,
    val imageList: List<Image>,
    /** 是否点赞 */
    var isPraise: Boolean,
    /** 最后一次点赞时间 */
    val lastPraiseTime: String?,
    /** 是否大V */
    val nps: Int,
    /** 机构编码 */
    val orgCode: String,
    /** 原始视频地址 */
    var originalVideo: String?,
    /** 点赞数量*/
    var praiseCount: Int,
    /** 点赞帖子用户id */
    val praiseEdId: Long,
    /** 点赞id*/
    val praiseId: String?,
    val sequence: String?,
    /** 动态分享数量 */
    val shareCount: Int,
    /** 帖子商品id */
    val spuIdList: List<String>?,
    /** 帖子商品信息 */
    val spuList: List<Spu>?,
    /** 课程名称 */
    var title: String?,
    /** 类型，同时作为列表的item类型 */
    val type: Int,
    val videoType: Int,
    /** 用户类型 */
    val accountType: Int?,
    val userId: String,
    /** 原视频（原始地址） */
    var videoRspList: List<VideoRsp>?,
    /** 列表的展示宽度 */
    val width: Int,
    /** 内容流的位置 */
    val position: Int,
    /** 说明或用户简介 */
    val subtitle: String?,
    /** 跳转的数据 */
    val targetData: String?,
    /** 跳转类型 */
    val targetType: Int,
    /** 用户账号状态 */
    val userAccountStatus: Int,
    /** 重新转码后的视频地址 */
    var videoURL: String?,
    /** 视频封面图 */
    var firstFrame: String?,
    var videoId: String?,
    var videoSign: String?,

    /** dymanic帖子扩展用字段，合集分类相关联id*/
    var categoryRelId: String?,
    /** dymanic帖子扩展用字段，是否收藏到合集里面的 */
    var isCollection: Boolean,
    /** dymanic帖子扩展用字段，收藏到合集里面的帖子数 */
    var collectionCount: Int,

    /** rgb背景色 */
    val rgb: String?,
    /** 背景图 */
    val background: String?,
    /** 选中课程的index */
    var selectedIndex: Int = 0,

    /** ip归属地 */
    val ipCity: String? = "",


    /** 是否收藏 */
    var isCollect: Boolean,
    /** 收藏数量 */
    var collectCount: Int,
    /** 跳转地址 */
    var jump: String?,
    var channel: String?,
    val updateTime: String?,
    val videoInfo: RalnoTorVideo?,
    /** 用户信息 */
    val createUserInfo: CreateUserInfo?,
    val smallGroupInfo: SmallGroupInfo?,
    var refresh: Boolean = false,
    /** 是否是广告 */
    var isAd: Boolean = false,
    /** 批量广告 */
    var bannerList: List<NewRecommendBannerVo>? = null,
) : Serializable, MutiTypeItem {

    // Reads always get a string: a missing or null content from the server gives "" rather than
    // null.
    val content: String
        get() = rawContent ?: ""

    // Turns the ip location into display text. Null and the literal text "null" both give "", and
    // any other value is returned as is, so "X" stays "X".
    fun getIpString(): String {
        return if (ipCity == "null") {
            ""
        } else ipCity ?: ""
    }


    // The server-given type is returned unchanged, so two posts with the same type value get the
    // same list view type.
    override fun getItemType() = type

    // Hashes on id alone. Because id is a val, the hash stays the same when counters or flags such
    // as isPraise change. Two items that are equal under equals share an id, so they also share a
    // hash, as hash-based collections require.
    override fun hashCode(): Int {
        return this.id.hashCode()
    }

    // Compares field by field and returns at the first difference. Code that uses equals to spot
    // changes sees a post whose praiseCount went from 3 to 4 as different, even though its hash is
    // unchanged.
    override fun equals(other: Any?): Boolean {
        // The same instance returns true without walking the fields.
        if (this === other) return true
        // Rejects null and any other type, so equals(null) is false.
        if (other !is DynamicCommonItem) return false

        if (address != other.address) return false
        if (cityCode != other.cityCode) return false
        if (collectionId != other.collectionId) return false
        if (collectionName != other.collectionName) return false
        if (commentCount != other.commentCount) return false
        if (rawContent != other.rawContent) return false
        if (cover != other.cover) return false
        if (createTime != other.createTime) return false
        if (createdBy != other.createdBy) return false
        if (datetime != other.datetime) return false
        if (deleted != other.deleted) return false
        if (examine != other.examine) return false
        if (follow != other.follow) return false
        if (gender != other.gender) return false
        if (height != other.height) return false
        if (id != other.id) return false
        // List fields compare element by element with each element's own equals, so image lists
        // match only with the same items in the same order.
        if (imageList != other.imageList) return false
        if (isPraise != other.isPraise) return false
        if (lastPraiseTime != other.lastPraiseTime) return false
        if (nps != other.nps) return false
        if (orgCode != other.orgCode) return false
        if (originalVideo != other.originalVideo) return false
        if (praiseCount != other.praiseCount) return false
        if (praiseEdId != other.praiseEdId) return false
        if (praiseId != other.praiseId) return false
        if (sequence != other.sequence) return false
        if (shareCount != other.shareCount) return false
        if (spuList != other.spuList) return false
        if (title != other.title) return false
        if (type != other.type) return false
        if (videoType != other.videoType) return false
        if (accountType != other.accountType) return false
        if (userId != other.userId) return false
        if (videoRspList != other.videoRspList) return false
        if (width != other.width) return false
        if (position != other.position) return false
        if (subtitle != other.subtitle) return false
        if (targetData != other.targetData) return false
        if (targetType != other.targetType) return false
        if (userAccountStatus != other.userAccountStatus) return false
        if (videoURL != other.videoURL) return false
        if (firstFrame != other.firstFrame) return false
        if (videoId != other.videoId) return false
        if (videoSign != other.videoSign) return false
        if (rgb != other.rgb) return false
        if (background != other.background) return false
        // The selected course index is compared too, so two copies of one post that differ only in
        // selection are unequal.
        if (selectedIndex != other.selectedIndex) return false
        if (ipCity != other.ipCity) return false
        if (isCollect != other.isCollect) return false
        if (collectCount != other.collectCount) return false
        if (jump != other.jump) return false
        if (channel != other.channel) return false
        if (spuIdList != other.spuIdList) return false
        if (categoryRelId != other.categoryRelId) return false
        if (isCollection != other.isCollection) return false
        if (collectionCount != other.collectionCount) return false
        if (updateTime != other.updateTime) return false
        if (videoInfo != other.videoInfo) return false
        if (createUserInfo != other.createUserInfo) return false
        if (smallGroupInfo != other.smallGroupInfo) return false
        if (refresh != other.refresh) return false
        if (isAd != other.isAd) return false
        if (bannerList != other.bannerList) return false

        // Reached only when every compared field matches.
        return true
    }

}
