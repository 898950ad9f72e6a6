/*
 * Wraps a subclass's inflated view in a full-screen, focusable popup and plays fade and slide
 * animations when it opens and closes. The constructor calls initView, finds the background, root
 * and body views inside it, and sets up the popup. initView runs while the base class is still
 * being constructed, so the subclass's property initializers have not run yet. Subclasses call
 * showView to open the popup. Taps on the root and dismiss requests from the popup layout both go
 * through dismissWithAnim, which removes the window only after the body's slide-out animation
 * ends.
 */
package com.quavivik.hsview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.PopupWindow
import common.PopupLayout
import common.ViewFinder

abstract class BasePopupController(var context: Context) {

    protected var backgroundView: View? = null
    protected var rootView: View? = null
    protected var contentView: View? = null

    protected var popup: PopupContainer? = null

    var popOnDismissListener: PopupWindow.OnDismissListener? = null

    init {
        val view = initView()
        backgroundView = ViewFinder.find(view, R.id.background_view)
        rootView = ViewFinder.find(view, R.id.root_view)
        contentView = ViewFinder.find(view, R.id.body)

        // A tap anywhere on the root dims out and closes the popup.
        rootView?.setOnClickListener {
            dismissWithAnim()
        }
        popup = PopupContainer(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popup?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popup?.setFocusable(true)
        popup?.setOutsideTouchable(true)
        // Dismiss requests from the popup run through the exit animation first
        popup?.getPopupLayout()?.setDismissCallback(object : PopupLayout.DismissCallback {
            override fun callDismiss(block: () -> Unit) {
                dismissWithAnim { block.invoke() }
            }
        })
        // The listener is read when the popup closes, so popOnDismissListener can be assigned
        // after construction.
        popup?.setOnDismissListener(PopupWindow.OnDismissListener { popOnDismissListener?.onDismiss() })
    }

    abstract fun initView(): View

    protected fun showView(anchor: View) {
        // The window matches its parent in both directions, so bottom gravity with zero offsets
        // still covers the whole screen.
        popup?.showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
        showWithAnim()
    }

    protected fun showWithAnim() {
        // Makes the root visible again, because the previous dismiss left it GONE.
        rootView?.visibility = View.VISIBLE
        backgroundView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in))
        contentView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.exercise_exp_bottom_in))
    }

    protected fun dismissWithAnim() {
        // Uses an empty callback, so nothing extra runs after the exit animation.
        dismissWithAnim({})
    }

    protected fun dismissWithAnim(endAnim: () -> Unit) {
        val bgAnim = AnimationUtils.loadAnimation(context, R.anim.fade_out)
        val bodyAnim = AnimationUtils.loadAnimation(context, R.anim.exercise_exp_bottom_out)
        // The 350 ms duration replaces the one in the resource. fillAfter keeps the background
        // faded out until the window is removed.
        bgAnim.duration = 350
        bgAnim.fillAfter = true
        bodyAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // Marks the popup layout as dismissing as soon as the slide-out starts.
                popup?.getPopupLayout()?.setDismissing(true)
            }

            override fun onAnimationEnd(animation: Animation) {
                // Hiding the root and dismissing are posted, so they run after this callback
                // returns. As a result, endAnim is invoked before the popup is actually dismissed.
                contentView?.post {
                    rootView?.visibility = View.GONE
                    popup?.dismiss()
                }
                endAnim.invoke()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        backgroundView?.startAnimation(bgAnim)
        contentView?.startAnimation(bodyAnim)
    }

}
