package com.quavivik.ralnotor.content.ui.content.remote.model

import java.io.Serializable

/**
 * 节目页的推荐小组列表：列表、列表的数据来源（ProgramRecommendSourceType）与列表后是否显示推荐广告位
 */
class ProgramRecommendListVo : Serializable {
    var items: List<ProgramRecommendVo>? = null
    var dataSource: Int = 0
    var showBanner: Boolean = false
}
