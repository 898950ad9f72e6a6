/*
 * Mutable holder for three message lists, an allow flag and an index; each list starts as an empty
 * ArrayList.
 */
package com.quavivik.ralnotor.danmu.ui.vo

class DanmuChatWrapper {
    var totalList: MutableList<MsgVo>
    var teacherList: MutableList<MsgVo>
    var tmpList: MutableList<MsgVo>
    var allowTeacher = false
    var currentIndex = 0

    init {
        totalList = ArrayList()
        teacherList = ArrayList()
        tmpList = ArrayList()
    }
}
