/*
 * Keeps one shared floating-window position that FlowPresenter reads on create; clearPoint makes
 * it fall back to its default.
 */
package com.quavivik.ralnotor.live.flow

import android.graphics.Point

object FlowCache {
    var point : Point? = null
        private set

    fun putPoint(x : Int, y : Int) {
        if(null == point) {
            point = Point()
        }

        point?.x = x
        point?.y = y
    }

    fun clearPoint() {
        point = null
    }
}
