package com.quavivik.ralnotor.content.ui.content.remote.model

import com.quavivik.ralnotor.model.TeacherLabelVo
import java.io.Serializable

/**
 * 节目作者（老师）的名片：关注关系 relationStatus（-1 不显示关注按钮，1、3 已关注），粉丝数与所属机构
 */
class ProgramAuthorCardVo : Serializable {
    var userId: Long = 0
    var userName: String? = null
    var nickName: String? = null
    var avatar: String? = null
    var relationStatus: Int = 0
    var followedMeCount: Int = 0
    var sellerInfo: SellerInfo? = null

    val isFollowed: Boolean
        get() = relationStatus == 1 || relationStatus == 3

    /**
     * 作者所属的机构：有 sellerCode 时打开机构页，否则打开机构的个人主页
     */
    class SellerInfo : Serializable {
        var sellerId: Long = 0
        var sellerCode: String? = null
        var businessTypeName: String? = null
        var labelList: List<TeacherLabelVo>? = null
    }
}
