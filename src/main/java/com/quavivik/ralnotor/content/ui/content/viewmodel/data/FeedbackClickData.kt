/*
 * Event carrying the current program detail when the feedback button is tapped.
 */
package com.quavivik.ralnotor.content.ui.content.viewmodel.data

import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramDetailVo

data class FeedbackClickData(val detailVo: ProgramDetailVo): ProgramObserverData<ProgramDetailVo>() {

    override val value: ProgramDetailVo
        get() = detailVo
}
