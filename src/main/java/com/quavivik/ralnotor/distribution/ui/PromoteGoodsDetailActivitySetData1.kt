/*
 * Exposes a promoter level list as a one-argument function from index to element; invoke indexes
 * the list directly, so an out-of-range index throws.
 */
package com.quavivik.ralnotor.distribution.ui

import com.quavivik.ralnotor.model.business.PromotersLevelVo
import kotlin.jvm.internal.Lambda

internal class PromoteGoodsDetailActivitySetData1(private val promoterLevelList: List<PromotersLevelVo>) : Lambda<PromotersLevelVo>(1), Function1<Int, PromotersLevelVo> {
    override fun invoke(index: Int): PromotersLevelVo {
        return promoterLevelList[index]
    }
}
