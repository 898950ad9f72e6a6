/*
 * Integer codes for the steps of opening a group, numbered 1 to 9. GroupModel stores one of them
 * in nextType and prints its name.
 */
package com.quavivik.ralnotor.library.group

class GroupConstant {
  companion object {
    const val GROUP_OPEN_ON_OPEN = 1
    const val GROUP_OPEN_ON_BASE_INFO = 2
    const val GROUP_OPEN_ON_MYSELF_INFO = 3
    const val GROUP_OPEN_ON_ACTIVITY_SIMPLE_INFO = 4
    const val GROUP_OPEN_ON_POWER_UPDATE = 5
    const val GROUP_OPEN_ON_CLOSE_COUNT = 6
    const val GROUP_OPEN_ALREADY = 7
    const val GROUP_OPEN_ON_CONNECTION_LOST = 8
    const val GROUP_OPEN_ON_CLOSE = 9
  }
}
