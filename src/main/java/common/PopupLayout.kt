package common

import android.content.Context
import android.view.KeyEvent
import android.widget.FrameLayout

/**
 * The root of a popup's content. While a dismiss callback is set, Back asks it to dismiss (so the
 * popup can animate out first) unless the popup is already dismissing.
 */
class PopupLayout(context: Context) : FrameLayout(context) {

    interface DismissCallback {
        fun callDismiss(block: () -> Unit)
    }

    var dismissCallback: DismissCallback? = null
        private set
    var isDismissing = false
        private set

    fun setDismissCallback(callback: DismissCallback?) {
        dismissCallback = callback
    }

    fun setDismissing(dismissing: Boolean) {
        isDismissing = dismissing
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val callback = dismissCallback
        if (event.keyCode == KeyEvent.KEYCODE_BACK && callback != null && !isDismissing) {
            if (event.action == KeyEvent.ACTION_UP) {
                callback.callDismiss {}
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }
}
