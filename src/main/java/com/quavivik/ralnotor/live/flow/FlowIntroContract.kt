/*
 * Pairs the intro overlay's view and presenter: the presenter builds full-screen window parameters
 * and passes them to createIntro, and destroyFlowIntro forwards to destroyIntro.
 */
package com.quavivik.ralnotor.live.flow

import android.content.Context
import android.view.WindowManager

import com.quavivik.ralnotor.live.BasePresenter
import com.quavivik.ralnotor.live.BaseView

interface FlowIntroContract{
    interface View : BaseView<FlowIntroContract.Presenter>{
        fun createIntro(wmParams : WindowManager.LayoutParams)
        fun destroyIntro()
    }

    interface Presenter : BasePresenter{
        fun createFlowIntro(context : Context)
        fun destroyFlowIntro()
    }
}
