/*
 * Declares one nullable Boolean query, keyed by group id, about joining live.
 */
package com.quavivik.ralnotor.library.group.service

interface GroupLiveStatus {
    fun joinLive(groupId: Long): Boolean?
}
