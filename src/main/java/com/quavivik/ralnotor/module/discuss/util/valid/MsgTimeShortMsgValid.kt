/*
 * Flags a message sent too soon after the previous one when the sender falls under a chat-interval
 * restriction. isValid combines two checks: the gap from lastMsgTime to the message's createTime
 * must be below the interval, and the user's identity must match the restriction mask with
 * restriction enabled. Both checks read settings from the group activity when its state is 1,
 * otherwise from the cached group. The caller must set lastMsgTime and setBaseInfo first.
 */
package com.quavivik.ralnotor.module.discuss.util.valid

import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl

class MsgTimeShortMsgValid : AbstractMsgValid() {

    var lastMsgTime : Long = 0

    override fun isValid(): Int {

        val result1 = isInControlTime(groupId, messageVo.createTime, lastMsgTime)
        val result2 = allowChatInterval()

        // The message is rejected as status_error_type_time_short (1) only when both checks hold.
        return if(result1 && result2) status_error_type_time_short else status_success
    }

    private fun isInControlTime(
        groupId: Long,
        messageCreateTime: Long,
        lastMessageCreateTime: Long
    ): Boolean {

        var result = false

        val activity = GroupServiceImpl.getActivityInfo(groupId)
        // With no activity info the result stays false, even if the group cache holds an interval.
        if (activity != null) {
            if (activity.activityState.toInt() == 1) {

                // chatInterval is scaled by 1000 to compare with the time gap: with chatInterval
                // 5, a gap of 3000 is below 5000, so this is true.
                result = (messageCreateTime - lastMessageCreateTime) < activity.chatInterval * 1000

            } else {
                val groupVo = ProxyFactory.getInstance().tCacheProxy.groupCache.get(groupId)
                if (groupVo != null) {
                    result = (messageCreateTime - lastMessageCreateTime) < (groupVo.chatInterval * 1000).toLong()
                }
            }
        }

        return result

    }

    /**
     * 判断当前用户禁言状态
     */
    private fun allowChatInterval(): Boolean {

        var result1 = false
        var result2 = false

        val groupSelf = GroupServiceImpl.getGroupSelfInfo(groupId)
        val activity = GroupServiceImpl.getActivityInfo(groupId)
        val groupVo = ProxyFactory.getInstance().tCacheProxy.groupCache.get(groupId)
        val userInfo = groupSelf?.user

        // If activity, user or group data is missing, result2 stays false and the message is not
        // limited.
        if (activity != null && userInfo != null && groupVo != null) {

            val chatIntervalMask = if (activity.activityState.toInt() == 1) {
                activity.chatIntervalMask.toLong()
            } else {
                groupVo.restrictTarget
            }

            val flag: Int = userInfo.identity.toInt()

            // the mask bits that apply depend on the user's identity
            when (flag) {

                // Identity 0 is restricted by mask bit 0x0002, and identity 5 by bit 0x0001 or
                // 0x0002, so mask 0x0001 restricts identity 5 but not 0.
                0 -> {
                    result1 = (chatIntervalMask and 0x0002L) == 0x0002L
                }

                5 -> {
                    result1 = (chatIntervalMask and 0x0001L) == 0x0001L || ((chatIntervalMask and 0x0002L) == 0x0002L)
                }

                else -> {
                    result1 = false
                }
            }

            val allowChatInterval = if (activity.activityState.toInt() == 1) {
                activity.allowChatInterval
            } else {
                groupVo.chatRestricted
            }

            result2 = result1 && allowChatInterval
        }



        return result2
    }
}
