/*
 * Builds the window layout for a full-screen, non-focusable intro overlay and hands it to the
 * view. Construction registers this presenter on the view, createFlowIntro makes new LayoutParams
 * on each call before calling createIntro, and destroyFlowIntro only forwards to the view.
 */
package com.quavivik.ralnotor.live.flow

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.WindowManager

class FlowIntroPresenter(private val flowIntroView: FlowIntroContract.View) : FlowIntroContract.Presenter{
    /**
     * Assigned fresh in each createFlowIntro call; it must not be read before the first one.
     */
    private lateinit var wmParams: WindowManager.LayoutParams

    init {
       flowIntroView.presenter = this
    }

    override fun start() {
    }

    override fun createFlowIntro(context: Context) {
        wmParams = WindowManager.LayoutParams()

        // TYPE_TOAST for API 19 to 24, TYPE_APPLICATION_OVERLAY from 26 (as in
        // FlowPresenter) and TYPE_PHONE otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            wmParams.type = WindowManager.LayoutParams.TYPE_TOAST
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE
        }

        wmParams.format = PixelFormat.RGBA_8888
        // FLAG_NOT_FOCUSABLE keeps key input going to the window beneath, so the overlay does not
        // take the keyboard or back key.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE

        // Anchored at the top-left with zero offsets and sized MATCH_PARENT both ways, so the
        // overlay covers the whole screen.
        wmParams.gravity = Gravity.START or Gravity.TOP
        wmParams.x = 0
        wmParams.y = 0

        wmParams.width = WindowManager.LayoutParams.MATCH_PARENT
        wmParams.height = WindowManager.LayoutParams.MATCH_PARENT

        flowIntroView.createIntro(wmParams)
    }

    override fun destroyFlowIntro() {
        flowIntroView.destroyIntro()
    }
}
