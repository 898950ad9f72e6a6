package com.quavivik.ralnotor.content.ui.content.adapter.model

import com.quavivik.ralnotor.api.series.model.SeriesVideoItemVo
import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemVo

/**
 * 节目页-系列课
 */
class ProgramSeriesItemVo : ProgramBaseItemVo() {

    /**
     * 系列课名称
     */
    var seriesName: String? = null

    /**
     * 系列课封面地址
     */
    var seriesCoverUrl: String? = null

    /**
     * 系列课课程总数
     */
    var seriesVideoCount = 0

    /**
     * 系列课访问权限
     */
    var hasSeriesPermission = false

    /**
     * 是否已订阅
     */
    var isSubscribe = false

    /**
     * 系列课课程信息
     */
    var items: List<SeriesVideoItemVo>? = null

    /**
     * 系列课-订阅数
     */
    var subscribeCount = 0

}
