package com.quavivik.ralnotor.business.discuss.vo

/**
 * 以课习讨论区列表变化通知vo
 */
class DiscussListModifyNtfVo(
    var groupId: Long = 0,
    var discussId: Long = 0,
    var delete: Boolean = false,
    var discussName: String = "",
    var discussVerifyType: Int = 1,
    var discussPassword: String = ""
)
