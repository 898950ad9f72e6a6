/*
 * Gets the result of ChatUserDelegate.loadUser: a string-keyed map of Transformers, or onFail.
 */
package com.quavivik.ralnotor.module.tgroup.im.iview

interface ChatUserCallback {
    fun onSuccess(users: MutableMap<String, Transformer>)
    fun onFail()
}
