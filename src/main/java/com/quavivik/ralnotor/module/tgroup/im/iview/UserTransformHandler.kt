/*
 * Takes user id strings and answers through a UserTransformCallback rather than a return value, so
 * the result may arrive later.
 */
package com.quavivik.ralnotor.module.tgroup.im.iview

interface UserTransformHandler {
    fun transform(users: MutableList<String>, callback: UserTransformCallback)
}
