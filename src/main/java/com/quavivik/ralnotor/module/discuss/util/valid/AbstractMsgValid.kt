/*
 * Base for message checks: the caller stores the group id, discuss id and message with
 * setBaseInfo, then isValid returns one of the companion status codes, where status_success (5)
 * means the message passes.
 */
package com.quavivik.ralnotor.module.discuss.util.valid

import com.quavivik.ralnotor.model.business.MessageVo

abstract class AbstractMsgValid {
    var groupId: Long = 0

    var discussId: Long = 0

    /**
     * Must be set through setBaseInfo before isValid runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var messageVo: MessageVo

    fun setBaseInfo(groupId: Long, discussId: Long, messageVo: MessageVo){
        this.groupId = groupId
        this.discussId = discussId
        this.messageVo = messageVo
    }

    abstract fun isValid(): Int

    companion object {
        const val status_error_type_time_short = 1

        const val status_error_type_power_text = 2

        const val status_error_type_power_emoticon = 3

        const val status_error_type_power_picture = 4

        const val status_success = 5
    }
}
