/*
 * Declares callbacks for each stage of a group's lifecycle, each keyed by group id. GroupSubject
 * calls onOpen, onBaseInfo, onMyselfInfo, onActivitySimpleInfo and onPowerUpdate as the core
 * module reports each step, and onClose when it closes a group. Status carries the core module's
 * code, where a nonzero open status makes GroupSubject reset.
 */
package com.quavivik.ralnotor.library.group.service

import com.ralnotor.module.group.ActivityInfo
import com.ralnotor.module.group.ActivitySimpleInfo
import com.ralnotor.module.group.GroupInfo
import com.ralnotor.module.group.GroupOpenInfo
import com.ralnotor.module.group.GroupSelfInfo

interface OnGroupWorkflow {

    fun onOpen(groupId: Long, status: Int, groupOpenInfo: GroupOpenInfo?)

    fun onBaseInfo(groupId: Long, status: Int, groupInfo: GroupInfo?)

    fun onMyselfInfo(groupId: Long, status: Int, groupSelfInfo: GroupSelfInfo?)

    fun onActivitySimpleInfo(groupId: Long, status: Int, activitySimpleInfo: ActivitySimpleInfo?)

    fun onActivityInfo(groupId: Long, status: Int, info: ActivityInfo?)

    fun onPowerUpdate(groupId: Long, status: Int)

    fun onClose(groupId: Long)

    fun onSwitchInactive(groupId: Long, status: Int, message: String?)

    fun onSwitchActive(groupId: Long, status: Int, message: String?, url: String?)
}
