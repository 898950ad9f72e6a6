/*
 * Recommendation list event; isSuccess separates real results from the empty list sent on failure.
 */
package com.quavivik.ralnotor.content.ui.content.viewmodel.data

import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramRecommendListVo

class RecommendObserverData(private val recommendListVo: ProgramRecommendListVo) :
    ProgramObserverData<ProgramRecommendListVo>() {

    var isSuccess: Boolean = false

    override val value: ProgramRecommendListVo
        get() = recommendListVo
}
