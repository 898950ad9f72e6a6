/*
 * Registry keyed by group id that holds one GroupIdentityCacheImpl per open group and a list of
 * change listeners per group. open builds and loads a cache and then notifies listeners, and close
 * clears and removes it. Reads for a group that isn't open fall back to member, and writes are
 * dropped with a debug log. Only open and putIdentity notify listeners.
 */
package com.quavivik.ralnotor.business.group.identity

import com.quavivik.ralnotor.business.tgroup.identity.UserIdentityVo
import com.quavivik.ralnotor.common.utils.LogUtils

object GroupIdentityCenter {

    /**
     * These are ranking values, not the role codes the cache returns. A lower value outranks a
     * higher one, and member 0 ranks below all.
     */
    val IDENTITY_MEMBER_VALUE = 0
    val IDENTITY_OWNER_VALUE = 1
    val IDENTITY_MANGAGE_VALUE = 2
    val IDENTITY_TEMP_MANAGER_VALUE = 3

    val IDENTITY_TYPE_SET = 1
    val IDENTITY_TYPE_DELETE = 2

    private val TAG = GroupIdentityCenter::class.toString()

    private var groupIdentityCacheMap: MutableMap<Long, GroupIdentityCache> = mutableMapOf()

    private var identityListenerMap: MutableMap<Long, MutableList<OnIdentityListener>> = mutableMapOf()


    /**
     * Replaces any cache already kept for this id and loads it on the calling thread before
     * listeners run, so the listeners can read the new roles.
     */
    fun open(groupId: Long) {
        val groupIdentityCache = GroupIdentityCacheImpl(groupId)
        groupIdentityCacheMap.put(groupId, groupIdentityCache)
        groupIdentityCache.load()
        val list: MutableList<OnIdentityListener>? = identityListenerMap.get(groupId)
        list?.forEach { listener ->
            listener.identityChanged()
        }
    }

    fun close(groupId: Long) {
        groupIdentityCacheMap[groupId]?.clear(groupId)
        groupIdentityCacheMap.remove(groupId)
    }

    fun registerIdentityListener(groupId: Long, listener: OnIdentityListener) {
        var list = identityListenerMap.get(groupId)
        if (list == null) {
            // Listeners may register before the group is opened, and the same listener added twice
            // is called twice.
            list = mutableListOf()
        }
        list.add(listener)
        identityListenerMap.put(groupId, list)
    }

    fun unRegisterIdentityListener(groupId: Long, listener: OnIdentityListener) {
        val list = identityListenerMap.get(groupId)
        if (list != null) {
            // Removes one occurrence, and the emptied list stays in the map.
            list.remove(listener)
        }
    }

    fun getIdentity(groupId: Long, userId: Int): Int {
        // Returns 0, the member code, when the group isn't open.
        return groupIdentityCacheMap.get(groupId)?.get(groupId, userId) ?: 0
    }

    fun putIdentity(groupId: Long, userLabel: UserIdentityVo) {
        if (groupIdentityCacheMap.get(groupId) == null) {
            LogUtils.d(TAG, "GroupIdentityCache not create")
            return
        }
        groupIdentityCacheMap.get(groupId)?.put(groupId, userLabel)
        val list: MutableList<OnIdentityListener>? = identityListenerMap.get(groupId)
        list?.forEach { listener ->
            listener.identityChanged()
        }
    }

    fun updateIdentity(groupId: Long, userId: Int, identity: Int) {
        if (groupIdentityCacheMap.get(groupId) == null) {
            LogUtils.d(TAG, "GroupIdentityCache not create")
            return
        }
        // Unlike putIdentity, this notifies no listener of the change.
        groupIdentityCacheMap.get(groupId)?.update(groupId, userId, identity)
    }

    /**
     * True only when the operator's ranking value is strictly lower, with member ranking below every
     * other identity. For example, owner (1) over manager (2) gives true, and equal identities give false.
     */
    fun hasAuthority(groupId: Long, operatorUserId: Int, operatedUserId: Int): Boolean {
        var identity = getIdentity(groupId, operatorUserId)
        var operatedIdentity = getIdentity(groupId, operatedUserId)
        // A group that isn't open makes both users member, so the answer is false. A manager
        // acting on a member gives true.
        return getIdentityValue(identity) != IDENTITY_MEMBER_VALUE
                && (getIdentityValue(operatedIdentity) == IDENTITY_MEMBER_VALUE
                || getIdentityValue(identity) < getIdentityValue(operatedIdentity))
    }

    // Maps owner 2, manager 1, temp manager 4 to their ranking values
    private fun getIdentityValue(identity: Int) = when (identity) {
        2 -> {
            IDENTITY_OWNER_VALUE
        }
        1 -> {
            IDENTITY_MANGAGE_VALUE
        }
        4 -> {
            IDENTITY_TEMP_MANAGER_VALUE
        }
        else -> {
            // Member 0 and any unknown code rank as member.
            IDENTITY_MEMBER_VALUE
        }
    }

    fun isOwnerOrManager(groupId: Long, userId: Int): Boolean {
        var isOwnerOrManager = false
        var identity = GroupIdentityCenter.getIdentity(groupId, userId)
        // Temp manager counts here too. A group that isn't open gives member, and so false.
        if (identity == 2
                || identity == 1
                || identity == 4) {
            isOwnerOrManager = true
        }
        return isOwnerOrManager
    }

    /**
     * Carries no data, so a listener reads roles back through getIdentity.
     */
    interface OnIdentityListener {
        fun identityChanged()
    }
}
