/*
 * Looks up the current user's identity code in a group from GroupServiceImpl and tests it against
 * fixed sets of codes.
 */
package com.quavivik.ralnotor.core.uitls

import com.quavivik.ralnotor.library.group.service.GroupServiceImpl

class IdentityHelper {

    companion object {
        fun isGroupManager(groupId: Long): Boolean {
            val identify = getIdentify(groupId)
            return identify == 2 || identify == 1
        }

        fun isGroupMember(groupId: Long): Boolean {
            val identify = getIdentify(groupId)
            // Accepts 0 through 4. A missing record yields 255, so it is not counted as a member.
            return identify == 2 || identify == 1 || identify == 3 || identify == 4 || identify == 0
        }

        // 0xff when the own group info is unknown
        fun getIdentify(groupId: Long):Int {
            val identity =  GroupServiceImpl.getGroupSelfInfo(groupId)?.user?.identity ?: 0xff.toShort()

            return identity.toInt()
        }

        /**
         * Tests a code passed in rather than looking one up, and accepts 1 through 4, a wider set
         * than isGroupManager.
         */
        fun isManagerOrOwner(identity: Int):Boolean{
            return identity == 2 || identity == 1 || identity == 3 || identity == 4
        }
    }
}
