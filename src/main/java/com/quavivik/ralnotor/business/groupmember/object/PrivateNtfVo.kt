package com.quavivik.ralnotor.business.groupmember.`object`

/**
 * A manager set a member's discussion private ([ACTION_SET_PRIVATE]) until [endtime], or made it
 * public again ([ACTION_RECOVER_PUBLIC]).
 */
class PrivateNtfVo {
    var userid = 0
    var action = 0
    var endtime = 0
    var operator_id = 0

    companion object {
        const val ACTION_SET_PRIVATE = 1
        const val ACTION_RECOVER_PUBLIC = 2
    }
}
