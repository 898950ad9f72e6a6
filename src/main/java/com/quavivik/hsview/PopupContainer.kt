package com.quavivik.hsview

import android.view.View
import android.widget.PopupWindow
import common.PopupLayout

/**
 * A popup whose content sits in a PopupLayout: a dismiss asked from outside (a touch outside, Back)
 * goes through the layout's dismiss callback, which dismisses for real once it has animated out.
 */
class PopupContainer(view: View, width: Int, height: Int) :
        PopupWindow(PopupLayout(view.context).apply { addView(view) }, width, height) {

    fun getPopupLayout(): PopupLayout = contentView as PopupLayout

    override fun dismiss() {
        val layout = getPopupLayout()
        val callback = layout.dismissCallback
        if (callback != null && !layout.isDismissing) {
            callback.callDismiss { super.dismiss() }
        } else {
            super.dismiss()
            layout.setDismissing(false)
        }
    }
}
