/*
 * Serializable base for discussion change notices; type selects one of four mic or video up/down
 * codes.
 */
package com.quavivik.ralnotor.business.discuss.vo

import java.io.Serializable

/**
 * 以课习讨论区变化通知的基类 Vo
 */
open class DiscussNtfVo : Serializable {



    /**
     * Defaults to TYPE_MICDOWN when unset.
     */
    var type: Int = TYPE_MICDOWN

    var userinfo: List<DiscussUserInfoVo>? = null

    var userid: Int? = null

    companion object {
        const val TYPE_MICUP = 0
        const val TYPE_MICDOWN = 1
        const val TYPE_VIDEOUP = 2

        const val TYPE_VIDEODOWN = 3
    }

}
