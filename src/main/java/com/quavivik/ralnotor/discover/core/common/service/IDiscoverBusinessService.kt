/*
 * Declares discover-specific actions. Favorite and follow requests report their results through a
 * NetworkResponseCallback, while login state, login navigation, interest tag ids and group
 * membership are returned or triggered directly.
 */
package com.quavivik.ralnotor.discover.core.common.service

import android.content.Context
import android.util.Pair

/**
 * 发现模块中特有的业务服务
 */
interface IDiscoverBusinessService {
    /**
     * 收藏
     */
    fun addReserve(videoId: Long, callback: NetworkResponseCallback<Pair<Boolean, Boolean>>)

    /**
     * 取消收藏
     */
    fun cancelReserve(videoId: Long, callback: NetworkResponseCallback<Boolean>)

    /**
     * 关注
     */
    fun addFollow(userId: Long, callback: NetworkResponseCallback<Boolean>)

    /**
     * 取消关注
     */
    fun cancelFollow(userId: Long, callback: NetworkResponseCallback<Boolean>)

    /**
     * 是否登录
     */
    fun isLoginIn(): Boolean

    /**
     * 去登录
     */
    fun gotoLogin(context: Context)

    fun getInterestTagIds(): List<Int>

    /**
     * 是否是群成员
     */
    fun isGroupMember(groupId: Long): Boolean
}
