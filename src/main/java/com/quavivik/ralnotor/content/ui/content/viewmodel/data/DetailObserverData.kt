/*
 * Wraps a freshly loaded, permitted program detail for the success event on the program observer.
 */
package com.quavivik.ralnotor.content.ui.content.viewmodel.data

import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramDetailVo

class DetailObserverData(private val programDetailVo: ProgramDetailVo): ProgramObserverData<ProgramDetailVo>() {

    override val value: ProgramDetailVo
        get() = programDetailVo
}
