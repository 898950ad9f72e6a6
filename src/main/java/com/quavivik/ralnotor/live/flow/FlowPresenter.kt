/*
 * Builds the window layout for a small floating window and drives its view. createFlow picks the
 * overlay window type by API level, places the window at the position cached in FlowCache or else
 * at a default derived from the display size, and passes the parameters to the view; the other
 * methods only forward to the view. destroyFlow drops the view, after which every call is a no-op,
 * so another window needs a new presenter.
 */
package com.quavivik.ralnotor.live.flow

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.WindowManager

import com.quavivik.ralnotor.live.flow.model.FlowModel

class FlowPresenter(private var flowView: FlowContract.View?) : FlowContract.Presenter{
    private lateinit var wmParams: WindowManager.LayoutParams
    /**
     * Fetched on the first createFlow and kept for later calls.
     */
    private var mWindowManager : WindowManager? = null

    init {
        flowView?.presenter = this
    }

    override fun start() {
    }

    override fun createFlow(context: Context, model: FlowModel?) {
        wmParams = WindowManager.LayoutParams()
        getWindowManager(context)

        when {
            // TYPE_TOAST is used for API 19 to 22, TYPE_APPLICATION_OVERLAY from 26, and
            // TYPE_PHONE below 19 and for 23 to 25.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 -> {
                wmParams.type = WindowManager.LayoutParams.TYPE_TOAST
            }
            Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 -> {
                wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            }
            else -> {
                wmParams.type = WindowManager.LayoutParams.TYPE_PHONE
            }
        }

        wmParams.format = PixelFormat.RGBA_8888
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE

        wmParams.gravity = Gravity.START or Gravity.TOP
        val outMetrics = DisplayMetrics()
        mWindowManager?.defaultDisplay?.getMetrics(outMetrics)

        val displayWidth = outMetrics.widthPixels
        val displayHeight = outMetrics.heightPixels

        // A cached point wins; otherwise x is the display width and y sits 500 pixels above the
        // bottom, so a 1080 x 1920 display gives x = 1080, y = 1420.
        FlowCache.point?.let {
            wmParams.x = it.x
            wmParams.y = it.y
        } ?: let {
            wmParams.x = displayWidth
            wmParams.y = displayHeight - 500
        }

        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT

        flowView?.create(wmParams, model)
    }

    override fun updateFlow(model : FlowModel?) {
        flowView?.update(model)
    }

    override fun destroyFlow() {
        flowView?.destroy()
        flowView = null
    }

    override fun visibleFlow() {
        flowView?.visible()
    }

    override fun invisibleFlow() {
        flowView?.invisible()
    }

    private fun getWindowManager(context: Context) : WindowManager {
        if(mWindowManager == null) {
            mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        }
        return mWindowManager!!
    }
}
