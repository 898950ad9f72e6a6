/*
 * Gives one id's Transformer directly, or loads a list of ids and reports through
 * ChatUserCallback.
 */
package com.quavivik.ralnotor.module.tgroup.im.iview

interface ChatUserDelegate {
    fun transform(id: String): Transformer
    fun loadUser(userIdList: MutableList<String>, callback: ChatUserCallback)
}
