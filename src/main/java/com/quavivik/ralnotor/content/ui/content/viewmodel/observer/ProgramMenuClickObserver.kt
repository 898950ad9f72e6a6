/*
 * Turns values pushed to an androidx.lifecycle Observer into calls on ProgramMenuClickEvent. Each
 * emission is matched by runtime type, and its fields are unpacked into the callback's arguments,
 * so the menu handler never sees the wrapper objects.
 */
package com.quavivik.ralnotor.content.ui.content.viewmodel.observer

import androidx.lifecycle.Observer
import com.quavivik.ralnotor.content.ui.content.viewmodel.data.CollectClickData
import com.quavivik.ralnotor.content.ui.content.viewmodel.data.FeedbackClickData
import com.quavivik.ralnotor.content.ui.content.viewmodel.data.LikeClickData
import com.quavivik.ralnotor.content.ui.content.viewmodel.data.ShareClickData
import com.quavivik.ralnotor.content.ui.content.viewmodel.event.ProgramMenuClickEvent

/**
 * description:详情页的事件
 */
class ProgramMenuClickObserver<T>(menuClickEvent: ProgramMenuClickEvent) : Observer<T> {

    /**
     * Receiver of every dispatched menu event, fixed at construction and never replaced.
     */
    private val menuClickEvent: ProgramMenuClickEvent

    init {
        this.menuClickEvent = menuClickEvent
    }

    /**
     * Branches are tested in order and the first matching type wins; null and unmatched values
     * produce no call.
     */
    override fun onChanged(data: T) {
        if (data != null) {
            if (data is CollectClickData) {
                // Arguments are passed by position, so their order must follow the onCollectClick
                // signature: result flag, error text, collected state, then the detail payload.
                menuClickEvent.onCollectClick(
                    data.isSuccess,
                    data.errorMsg,
                    data.cancelCollect,
                    data.value
                )
            } else if (data is FeedbackClickData) {
                // Feedback carries no result fields, only the detail payload.
                menuClickEvent.onFeedbackClick(data.value)
            } else if (data is LikeClickData) {
                menuClickEvent.onLikeClick(
                    data.isSuccess,
                    data.errorMsg,
                    data.value
                )
            } else if (data is ShareClickData) {
                menuClickEvent.onShareClick(
                    data.isSuccess,
                    data.errorMsg,
                    data.value
                )
            }
        }
    }
}
