/*
 * Wraps the series episode list, already numbered and with the current episode marked selected.
 */
package com.quavivik.ralnotor.content.ui.content.viewmodel.data

import com.quavivik.ralnotor.api.series.model.SeriesAllVideoVo

class SeriesObserverData(private val seriesAllVideoVo: SeriesAllVideoVo) :
    ProgramObserverData<SeriesAllVideoVo>() {

    override val value: SeriesAllVideoVo
        get() = seriesAllVideoVo
}
