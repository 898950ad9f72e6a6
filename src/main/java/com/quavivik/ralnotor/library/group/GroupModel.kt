/*
 * Carries one step of opening a group: a step code from GroupConstant, the group id, a status, and
 * up to four info payloads. The payloads start null and are set after construction. The
 * constructors fill only the first three fields, and toString shows the step by its constant name.
 */
package com.quavivik.ralnotor.library.group

import com.ralnotor.module.group.ActivitySimpleInfo
import com.ralnotor.module.group.GroupInfo
import com.ralnotor.module.group.GroupOpenInfo
import com.ralnotor.module.group.GroupSelfInfo

class GroupModel {
  var nextType: Int = 0
  var groupId: Long = 0
  /**
   * Stays -1000 unless the three-argument constructor sets it.
   */
  var status = -1000

  var groupOpenInfo: GroupOpenInfo? = null
  var groupInfo: GroupInfo? = null
  var groupSelfInfo: GroupSelfInfo? = null
  var activitySimpleInfo: ActivitySimpleInfo? = null

  /**
   * A code with no branch, such as the default 0, returns "unknown nextType: 0".
   */
  private fun toStringForNextType(): String {
    var number = "unknown nextType: $nextType"
    when (nextType) {
      GroupConstant.GROUP_OPEN_ON_ACTIVITY_SIMPLE_INFO -> number = "GROUP_OPEN_ON_ACTIVITY_SIMPLE_INFO"
      GroupConstant.GROUP_OPEN_ON_MYSELF_INFO -> number = "GROUP_OPEN_ON_MYSELF_INFO"
      GroupConstant.GROUP_OPEN_ON_OPEN -> number = "GROUP_OPEN_ON_OPEN"
      GroupConstant.GROUP_OPEN_ON_BASE_INFO -> number = "GROUP_OPEN_ON_BASE_INFO"
      GroupConstant.GROUP_OPEN_ON_POWER_UPDATE -> number = "GROUP_OPEN_ON_POWER_UPDATE"
      GroupConstant.GROUP_OPEN_ALREADY -> number = "GROUP_OPEN_ALREADY"
      GroupConstant.GROUP_OPEN_ON_CONNECTION_LOST -> number = "GROUP_OPEN_ON_CONNECTION_LOST"
      GroupConstant.GROUP_OPEN_ON_CLOSE -> number = "GROUP_OPEN_ON_CLOSE"
    }
    return number
  }

  constructor(nextType: Int, groupId: Long, status: Int) {
    this.nextType = nextType
    this.groupId = groupId
    this.status = status
  }

  constructor(nextType: Int) {
    this.nextType = nextType
  }

  constructor() {}

  /**
   * Null payloads print as "null", and the others use their own toString.
   */
  override fun toString(): String {
    return ("GroupModel(nextType=${toStringForNextType()}, groupId=$groupId, status=$status, " +
      "groupOpenInfo=$groupOpenInfo, " +
      "groupInfo=$groupInfo, groupSelfInfo=$groupSelfInfo, activitySimpleInfo=$activitySimpleInfo" +
      ")")
  }
}
