/*
 * Wraps one ProgramRecommendVo as a recommendation-list row together with its position.
 */
package com.quavivik.ralnotor.content.ui.content.adapter.model

import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemVo
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramRecommendVo

/**
 * 节目页推荐列表信息
 */
class ProgramRecommendItemVo(val recommendVo: ProgramRecommendVo) : ProgramBaseItemVo() {

    /**
     * Stays -1 until an index is assigned.
     */
    var index = -1

}
