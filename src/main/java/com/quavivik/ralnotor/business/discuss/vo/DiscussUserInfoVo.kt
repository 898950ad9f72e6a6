/*
 * Mutable per-user record in a discussion; DiscussActiveNtfVo matches it by userId.
 */
package com.quavivik.ralnotor.business.discuss.vo

/**
 * 讨论区用户信息 Vo
 */
class DiscussUserInfoVo {

    var identity = 0

    var nick: String = ""

    var userId: Int = 0

    var account: String = ""

    var gnick: String = ""

    var chatMedal = 0

    var avatarFrame = 0

    /**
     * Null until assigned.
     */
    var avatars: MutableList<AvatarVo>? = null
}
