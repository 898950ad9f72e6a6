/*
 * onMessageSend takes a MessageVo, and onListAtUser answers with a Boolean.
 */
package com.quavivik.ralnotor.module.tgroup.im.iview

import com.quavivik.ralnotor.model.business.MessageVo

interface MessageHandler {
    fun onListAtUser(): Boolean
    fun onMessageSend(message: MessageVo)
}
