package com.quavivik.ralnotor.business.tgroup.`object`

/**
 * A reminder that a live must stop for the group's time limit: before the limit starts
 * ([REMIND_STOP_LIVE_TYPE_BEFORE]) or once it has started ([REMIND_STOP_LIVE_TYPE_AFTER]).
 */
class TGroupRemindStopLiveVo {
    var type = 0
    var groupId = 0L
    var restrictInfo: TGroupRestrictInfo? = null

    companion object {
        val REMIND_STOP_LIVE_TYPE_BEFORE = 1
        val REMIND_STOP_LIVE_TYPE_AFTER = 2
    }
}
