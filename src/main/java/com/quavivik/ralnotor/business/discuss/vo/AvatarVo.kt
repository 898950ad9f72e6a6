package com.quavivik.ralnotor.business.discuss.vo

/**
 * An avatar of a discussion user in one size.
 */
class AvatarVo {
    var avatar: String? = null
    var size = 0
}
