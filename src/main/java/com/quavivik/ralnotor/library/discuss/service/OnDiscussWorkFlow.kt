/*
 * Declares the callbacks DiscussSubject forwards as the room opens, delivers base info, active
 * info and power updates, and closes, each with the discussion and group ids.
 */
package com.quavivik.ralnotor.library.discuss.service

import com.ralnotor.module.discuss.DiscussActiveInfo
import com.ralnotor.module.discuss.DiscussBaseInfo

interface OnDiscussWorkFlow {
    fun onActiveInfo(discussId: Long, groupId: Long, errNo: Int, activeInfo: DiscussActiveInfo?)
    fun onOpen(discussId: Long, groupId: Long, errNo: Int)
    fun onPowerUpdate(discussId: Long, groupId: Long, errNo: Int)
    fun onBaseInfo(discussId: Long, groupId: Long, errNo: Int, activeInfo: DiscussBaseInfo?)
    fun onClose(discussId: Long, groupId: Long)

}
