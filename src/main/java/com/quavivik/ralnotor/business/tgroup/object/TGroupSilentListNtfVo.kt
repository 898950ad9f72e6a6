/*
 * Serializable notice carrying a group id and user ids, starting as -1 and null.
 */
package com.quavivik.ralnotor.business.tgroup.`object`

import java.io.Serializable

class TGroupSilentListNtfVo : Serializable {
    var userIds: List<Int>? = null
    var groupId = -1L
    override fun toString(): String {
        return "[groupId = $groupId, userIds = $userIds]"
    }
}
