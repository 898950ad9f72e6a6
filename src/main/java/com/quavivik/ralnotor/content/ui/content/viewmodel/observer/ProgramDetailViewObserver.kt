/*
 * Bridges an androidx.lifecycle Observer to ProgramDetailViewEvent: each emitted value is checked
 * by runtime type, and its payload goes to the matching click callback.
 */
package com.quavivik.ralnotor.content.ui.content.viewmodel.observer

import androidx.lifecycle.Observer
import com.quavivik.ralnotor.content.ui.content.viewmodel.data.OpenSeriesData
import com.quavivik.ralnotor.content.ui.content.viewmodel.data.OpenSummaryData
import com.quavivik.ralnotor.content.ui.content.viewmodel.event.ProgramDetailViewEvent

/**
 * description:详情页的事件
 */
class ProgramDetailViewObserver<T>(detailViewEvent: ProgramDetailViewEvent) : Observer<T> {

    private val detailViewEvent: ProgramDetailViewEvent

    init {
        this.detailViewEvent = detailViewEvent
    }

    /**
     * Null emissions and any type other than OpenSummaryData or OpenSeriesData are dropped without
     * a call, so a new detail event type needs its own branch here.
     */
    override fun onChanged(data: T) {
        if (data != null) {
            if (data is OpenSummaryData) {
                detailViewEvent.onContentSummaryClick(data.value)
            } else if (data is OpenSeriesData) {
                detailViewEvent.onOpenProgramme(data.value)
            }
        }
    }
}
