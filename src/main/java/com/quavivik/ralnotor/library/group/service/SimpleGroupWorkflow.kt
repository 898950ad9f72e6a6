/*
 * Implements all nine OnGroupWorkflow methods with empty bodies, so passing an instance where a
 * workflow is expected makes every callback do nothing. The class is open and its overrides stay
 * open, letting a subclass override only the steps it cares about, for example onOpen alone, and
 * inherit no-ops for the rest.
 */
package com.quavivik.ralnotor.library.group.service

import com.ralnotor.module.group.ActivityInfo
import com.ralnotor.module.group.ActivitySimpleInfo
import com.ralnotor.module.group.GroupInfo
import com.ralnotor.module.group.GroupOpenInfo
import com.ralnotor.module.group.GroupSelfInfo

open class SimpleGroupWorkflow : OnGroupWorkflow {
    override fun onSwitchInactive(groupId: Long, status: Int, message: String?) {
    }

    override fun onSwitchActive(groupId: Long, status: Int, message: String?, url: String?) {
    }

    override fun onOpen(groupId: Long, status: Int, groupOpenInfo: GroupOpenInfo?) {
    }

    override fun onBaseInfo(groupId: Long, status: Int, groupInfo: GroupInfo?) {
    }

    override fun onMyselfInfo(groupId: Long, status: Int, groupSelfInfo: GroupSelfInfo?) {
    }

    override fun onActivitySimpleInfo(groupId: Long, status: Int, activitySimpleInfo: ActivitySimpleInfo?) {
    }

    override fun onActivityInfo(groupId: Long, status: Int, info: ActivityInfo?) {
    }

    override fun onPowerUpdate(groupId: Long, status: Int) {
    }

    override fun onClose(groupId: Long) {
    }
}
