/*
 * Wraps promote info delivered through the program observer after a permitted detail loads.
 */
package com.quavivik.ralnotor.content.ui.content.viewmodel.data

import com.quavivik.ralnotor.api.promote.model.PromoteInfoVo

class PromotePowerObserverData(private val promoteInfoVo: PromoteInfoVo): ProgramObserverData<PromoteInfoVo>() {

    override val value: PromoteInfoVo
        get() = promoteInfoVo
}
