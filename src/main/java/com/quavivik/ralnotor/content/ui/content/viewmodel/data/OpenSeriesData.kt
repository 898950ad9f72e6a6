/*
 * Event asking observers to open the series list for this detail.
 */
package com.quavivik.ralnotor.content.ui.content.viewmodel.data

import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramDetailVo

data class OpenSeriesData(val detailVo: ProgramDetailVo): ProgramObserverData<ProgramDetailVo>() {

    override val value: ProgramDetailVo
        get() = detailVo
}
