/*
 * Stores, replaces, removes and reads one identity string per group id.
 */
package com.quavivik.ralnotor.localdb.dao

/**
 * 群身份manager
 */
interface GroupIdentityDao {

    fun insertOrUpdateIdentity(groupId: Long, identity: String)

    fun deleteIdentity(groupId: Long)

    fun queryIdentity(groupId: Long): String
}
