/*
 * Base for popup panels. A subclass inflates the root view, and the constructor wraps it in a
 * wrap-content PopupWindow that closes on outside touches. The constructor also finds a triangle
 * pointer image inside that view. showAsTop places the popup above an anchor, centered on it, and
 * slides the triangle to point at the anchor. The other show methods, dismiss and isShowing simply
 * pass through to the window.
 */
package com.quavivik.ralnotor.richtexteditor.popover

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow

import com.quavivik.ralnotor.richtexteditor.R
import com.quavivik.ralnotor.richtexteditor.utils.ScreenUtils

abstract class PopoverContainer
    (val context: Context) {

    protected var popupWindow: PopupWindow? = null
    lateinit var rootContainerView: View
    lateinit var imageTriangle: ImageView

    abstract fun initRootContainerView(): View

    init {
        this.rootContainerView = initRootContainerView()
        this.imageTriangle = rootContainerView.findViewById<View>(R.id.image_triangle) as ImageView
        this.popupWindow = PopupWindow(rootContainerView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // A background drawable together with outsideTouchable lets touches outside the window
        // dismiss it.
        val dw = ColorDrawable(0x123456)
        popupWindow?.setBackgroundDrawable(dw)
        popupWindow?.setOutsideTouchable(true)
    }

    fun showAsTop(anchor : View) {
        val anchorFrame = PopoverAnchorHelper.getFrameForView(anchor)
        // Measuring with unspecified specs gives the natural wrap size and also measures the
        // triangle child.
        rootContainerView.measure(0,0)
        val popHeight : Int =  rootContainerView.measuredHeight
        val popWidth : Int =  rootContainerView.measuredWidth
        val triangleWidth = imageTriangle.measuredWidth
        // Example: anchor center 500, popWidth 300 gives x = 350 and right = 650. On a 600px-wide
        // screen x becomes 600 − 300 − 6dp instead.
        var x = Math.max(0, anchorFrame.centerX() - popWidth / 2)
        val right = anchorFrame.centerX() + popWidth / 2
        if (right > ScreenUtils.getScreenWidth(context)) {
            x = ScreenUtils.getScreenWidth(context) - popWidth - ScreenUtils.dp2px(context, 6f)
        }
        // Triangle x is relative to the popup: with the 500 center, x 350 and a 20px triangle,
        // that gives 140. It is clamped so it is never negative.
        imageTriangle.x = Math.max((anchorFrame.centerX() - x - triangleWidth / 2).toFloat(), 0f)
        // Lifts the popup by its height so its bottom overlaps the anchor's top by 6dp.
        val y = (anchorFrame.top - popHeight + ScreenUtils.dp2px(context, 6f)).toInt()
        popupWindow?.showAtLocation(anchor, Gravity.TOP or Gravity.START, x, y)
    }

    fun showAtLocation(parent: View, gravity : Int, x: Int, y: Int) {
        popupWindow?.showAtLocation(parent, gravity, x, y)
    }

    fun showAsDropDown(anchor: View) {
        popupWindow?.showAsDropDown(anchor, 0, 0)
    }

    fun dismiss() {
        popupWindow?.dismiss()
    }

    fun isShowing() : Boolean {
        return popupWindow?.isShowing ?: false
    }
}
