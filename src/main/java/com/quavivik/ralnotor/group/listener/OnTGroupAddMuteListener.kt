/*
 * Callback that receives a forbidTime value when a group mute is added.
 */
package com.quavivik.ralnotor.group.listener

interface OnTGroupAddMuteListener {
    fun onAddMute(forbidTime: Int)
}
