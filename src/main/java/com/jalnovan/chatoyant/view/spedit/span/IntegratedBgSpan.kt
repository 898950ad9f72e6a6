package com.jalnovan.chatoyant.view.spedit.span

/**
 * An [IntegratedSpan] that a first delete only marks (shown with the background span it makes) and
 * a second delete removes.
 */
interface IntegratedBgSpan : IntegratedSpan {
    var isShow: Boolean

    fun createStoredBgSpan(span: IntegratedBgSpan): Any
}
