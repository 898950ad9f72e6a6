/*
 * Keeps a second in-memory map of roles per group for message use, with a guest role 5 besides
 * owner, manager and temp manager. It has no storage and no open step. Entries exist only after
 * insertOrUpdateMessageIdentity runs, and they last until clear.
 */
package com.quavivik.ralnotor.business.group.identity

import com.quavivik.ralnotor.business.tgroup.identity.UserIdentityVo

object GroupMessageIdentityCenter {

    private var messageIdentityCacheMap: MutableMap<Long, UserIdentityVo> = mutableMapOf()

    // Identities: 2 owner, 1 manager, 4 temp manager, 5 guest
    fun insertOrUpdateMessageIdentity(groupId: Long, userId: Int, newIdentity: Int) {
        val oldIdentity = get(groupId, userId)
        // Returning early means an unchanged role, including member to member, creates no map
        // entry.
        if (oldIdentity == newIdentity) {
            return
        }
        var identityVo = messageIdentityCacheMap[groupId] ?: UserIdentityVo()
        // The old role comes from get's priority order, so only that one set is cleared. For
        // example, user 9 moving from manager 1 to guest 5 leaves managerIdSet and joins
        // guestIdSet. A new code of 0 only removes the old role.
        when (oldIdentity) {
            2 -> {
                identityVo.ownerId = 0
            }
            1 -> {
                identityVo.managerIdSet?.remove(userId)
            }
            4 -> {
                identityVo.tempManagerIdSet?.remove(userId)
            }
            5 -> {
                identityVo.guestIdSet?.remove(userId)
            }
        }

        when (newIdentity) {
            2 -> {
                identityVo.ownerId = userId
            }
            1 -> {
                identityVo.managerIdSet?.add(userId)
            }
            4 -> {
                identityVo.tempManagerIdSet?.add(userId)
            }
            5 -> {
                identityVo.guestIdSet?.add(userId)
            }
        }
        // This is needed for a newly created object. For an existing one it stores the same
        // instance again.
        messageIdentityCacheMap.put(groupId, identityVo)
    }

    fun get(groupId: Long, userId: Int): Int {
        val identityVo = messageIdentityCacheMap[groupId]

        val isOwner = identityVo != null && identityVo.ownerId != null && identityVo.ownerId == userId
        val isManager = identityVo != null && identityVo.managerIdSet != null && identityVo.managerIdSet?.contains(userId) == true
        val isTempManager = identityVo != null && identityVo.tempManagerIdSet != null && identityVo.tempManagerIdSet?.contains(userId) == true
        val isGuest = identityVo != null && identityVo.guestIdSet != null && identityVo.guestIdSet?.contains(userId) == true
        // The priority order is owner, manager, temp manager, then guest. The result is 0 when the
        // group has no entry or the user is in no set.
        return if (isOwner) {
            2
        } else if (isManager) {
            1
        } else if (isTempManager) {
            4
        } else if (isGuest) {
            5
        } else 0
    }

    fun clear() {
        messageIdentityCacheMap.clear()
    }
}
