/*
 * Serializable notice carrying a group's user ids and a switch id, starting as null and -1.
 */
package com.quavivik.ralnotor.business.tgroup.`object`

import java.io.Serializable

class TGroupVideoQueueNtfVo : Serializable {
    var userIds: List<Int>? = null
    var switchId = -1
    var groupId = -1L
    override fun toString(): String {
        return "[groupId = $groupId, userIds = $userIds, switchId = $switchId]"
    }
}
