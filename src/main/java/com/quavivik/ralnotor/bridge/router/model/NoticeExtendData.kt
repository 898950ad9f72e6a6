package com.quavivik.ralnotor.bridge.router.model

/**
 * The redirect text and URL default to empty strings rather than null, unlike the other text
 * fields here.
 */
class NoticeExtendData: RichTextExtendData() {
    //群公告id
    var noticeId: Long = 0
    //群公告内容
    var noticeContent : String ?= null
    //群公告标题
    var noticeTitle : String ?= null
    //创建者id
    var createUserId : Long = 0
    //创建者昵称
    var createUserName : String ? = null
    //创建者头像
    var createUserAvatar : String ?= null
    //公告类型
    var noticeType = 0
    //公告创建时间
    var createdTime : String ?= null
    //公告更新时间
    var updatedTime : String ?= null
    //群id
    var groupId : Long = 0

    //是否打开跳转卡片
    var openRedirectCard = false
    //是否打开跳转网页
    var openRedirectUrl = false
    //跳转按钮文案
    var redirectBtnTex = ""
    //跳转路径
    var redirectUrl = ""

}
