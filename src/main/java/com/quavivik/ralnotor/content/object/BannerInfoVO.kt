package com.quavivik.ralnotor.content.`object`

import com.quavivik.ralnotor.module.tgroup.live.model.ActivityInfo
import java.io.Serializable

/**
 * 节目页底部的小组横幅：小组名称、头像与横幅图，视频数、人数（countType 1 报名人数，2 学习人数）、评分，
 * 小组类型、价格与活动，群主信息；exceptionState 为 true 时横幅显示异常状态，不做展开收起
 */
class BannerInfoVO : Serializable {
    var groupId: Long? = null
    var groupName: String? = null
    var avatar: String? = null
    var bannerImage: String? = null
    var groupType: Int? = null
    var price: String? = null
    var activityInfo: ActivityInfo? = null
    var rate: Double? = null
    var ratingCount: Int? = null
    var showCount: Int? = null
    var countType: Int? = null
    var videoCount: Int? = null
    var ownerInfo: OwnerInfo? = null
    var isExceptionState: Boolean = false

    /**
     * A null countType or 0 is not shown; any other value is.
     */
    fun isShowCountType(): Boolean {
        return countType != null && countType != 0
    }

    class OwnerInfo : Serializable {
        var avatar: String? = null
        var nickName: String? = null
        var userName: String? = null
        var followedMeCount: Int? = null
    }
}
