/*
 * Process-wide cache that maps a group id to the set of message server ids recorded for that
 * group. A group must be registered before put stores anything; put on an unregistered group is
 * silently dropped. For example, after register(5) and put(5, 100) twice, the set is {100} and
 * contains(5, 100) is true. After unRegister(5), it is false.
 */
package com.quavivik.ralnotor.business

import android.util.LongSparseArray

object GroupMessageManager {

  private val mMessageServerIdCacheArray = LongSparseArray<Set<Long>>()

  /**
   * Repeated calls keep the existing set and its ids.
   */
  fun register(groupId: Long) {
    if (mMessageServerIdCacheArray[groupId] == null) {
      mMessageServerIdCacheArray.put(groupId, HashSet())
    }
  }

  fun unRegister(groupId: Long) {
    if (mMessageServerIdCacheArray[groupId] != null) {
      mMessageServerIdCacheArray.delete(groupId)
    }
  }

  fun put(groupId: Long, messageServerId: Long) {
    val set = mMessageServerIdCacheArray[groupId]

    if (set != null) {
      (set as HashSet<Long>).add(messageServerId)
      mMessageServerIdCacheArray.put(groupId, set)
    }
  }

  /**
   * Returns the stored set itself, or null when the group is unregistered.
   */
  operator fun get(groupId: Long): Set<Long>? {
    return mMessageServerIdCacheArray[groupId]
  }

  fun contains(groupId: Long, messageServerId: Long): Boolean {
    val set = mMessageServerIdCacheArray[groupId]
    return (set != null && set.contains(messageServerId))
  }
}
