package com.quavivik.ralnotor.business.discuss.vo

/**
 * 讨论区用户列表变化通知Vo
 */
class DiscussUserListNtfVo(
    var userInfList: List<DiscussUserInfoVo> = emptyList(),
    var join: Boolean = false
)
