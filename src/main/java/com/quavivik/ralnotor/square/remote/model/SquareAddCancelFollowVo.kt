/*
 * Result of a follow or unfollow request: a success flag, default true, plus a relation code from
 * the companion constants, default UN_FOLLOW.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

class SquareAddCancelFollowVo(
    /**
     * 取消成功 or 关注成功
     */
    var isSuccess: Boolean = true,

    /**
     * 0:未关注；1:已经关注；2:用户关注我；3:互相关注
     */
    var relationStatus: Int = 0
) : Serializable {

    companion object {
        const val UN_FOLLOW = 0 //未关注
        const val FOLLOWED = 1 //已经关注
        const val USER_FOLLOWED_ME = 2 //关注我
        const val FOLLOWED_EACH_OTHER = 3 //互相关注
    }


}
