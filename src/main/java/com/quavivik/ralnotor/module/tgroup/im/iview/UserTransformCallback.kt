/*
 * Has the same shape as ChatUserCallback: a string-keyed Transformer map on success, or onFail.
 */
package com.quavivik.ralnotor.module.tgroup.im.iview

interface UserTransformCallback {
    fun onSuccess(users: MutableMap<String, Transformer>)
    fun onFail()
}
