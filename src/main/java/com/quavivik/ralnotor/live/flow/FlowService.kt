/*
 * Declares floating-window and intro operations: create, update, show, hide, destroy with or
 * without a callback, and queries for the displayed group and intro state.
 */
package com.quavivik.ralnotor.live.flow

import android.content.Context

import com.quavivik.ralnotor.library.group.service.OnGroupCallback
import com.quavivik.ralnotor.live.flow.model.FlowModel

interface FlowService{
    fun createFlow(context : Context, model : FlowModel?)
    fun destroyFlow(callback: OnGroupCallback?)
    fun destroyFlow()
    fun displayFlowIntro(context : Context)
    fun updateFlow(model : FlowModel?)
    fun visibleFlow()
    fun invisibleFlow()
    fun flowDisplaying(groupId: Long): Boolean
    fun introDisplaying(): Boolean
    fun flowGroupId(): Long
}
