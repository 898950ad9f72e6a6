/*
 * Extends the VLayout PerformanceMonitor so that the start and end of each phase, for both the
 * viewType and View overloads, build a message and pass it to log.
 */
package com.quavivik.ralnotor.discover.core.trend.service

import android.view.View
import com.alibaba.android.vlayout.extend.PerformanceMonitor

/**
 * VLayout性能监控用类
 */
class PerformanceMonitorSupport : PerformanceMonitor() {

    /**
     * Each override calls super first, so the parent's recording runs before the message is built.
     */
    override fun recordStart(phaseName: String?, viewType: String?) {
        super.recordStart(phaseName, viewType)
        log("recordStart phase:$phaseName, viewType:$viewType")
    }

    override fun recordEnd(phaseName: String?, viewType: String?) {
        super.recordEnd(phaseName, viewType)
        log("recordEnd phase:$phaseName, viewType:$viewType")
    }

    override fun recordStart(phaseName: String?, view: View?) {
        super.recordStart(phaseName, view)
        log("recordStart phase:$phaseName, view:$view")
    }

    override fun recordEnd(phaseName: String?, view: View?) {
        super.recordEnd(phaseName, view)
        log("recordEnd phase:$phaseName, view:$view")
    }

    fun log(msg: String) {
    }

}
