/*
 * Contract for one group's role cache: fill it from storage or from a snapshot, change or read one
 * user's role, and drop it.
 */
package com.quavivik.ralnotor.business.group.identity

import com.quavivik.ralnotor.business.tgroup.identity.UserIdentityVo

/**
 * 班级信息数据缓存
 */
interface GroupIdentityCache {

    fun load()

    fun put(groupId: Long, userLevel: UserIdentityVo)

    fun update(groupId: Long, userId: Int, identity: Int)

    fun get(groupId: Long, userId: Int): Int

    fun clear(groupId: Long)
}
