/*
 * Declares setting a group id plus registering and unregistering a listener.
 */
package com.quavivik.ralnotor.library.group.service

interface OnFlowNotify {
    fun initGroupId(groupId: Long)

    fun registerListener()

    fun unregisterListener()
}
