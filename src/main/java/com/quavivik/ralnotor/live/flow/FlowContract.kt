/*
 * Pairs the floating window's view and presenter: the presenter builds window layout parameters
 * and forwards create, update, destroy and visibility calls to the view, which receives the
 * presenter through BaseView's property.
 */
package com.quavivik.ralnotor.live.flow

import android.content.Context
import android.view.WindowManager

import com.quavivik.ralnotor.live.BasePresenter
import com.quavivik.ralnotor.live.BaseView
import com.quavivik.ralnotor.live.flow.model.FlowModel

interface FlowContract{
    interface View : BaseView<FlowContract.Presenter>{
        fun create(wmParams : WindowManager.LayoutParams, model : FlowModel?)
        fun update(model : FlowModel?)
        fun destroy()
        fun invisible()
        fun visible()
    }

    interface Presenter : BasePresenter{
        fun createFlow(context: Context, model : FlowModel?)
        fun updateFlow(model : FlowModel?)
        fun destroyFlow()
        fun visibleFlow()
        fun invisibleFlow()
    }
}
