package com.quavivik.ralnotor.content.download.`object`.course

import java.io.Serializable

/**
 * 系列下载目录的一页：系列与所在小组，这一页的视频，是否还有下一页
 */
class SeriesListDataVo : Serializable {
    var seriesId: Long = 0
    var seriesName: String? = null
    var seriesCoverUrl: String? = null
    var groupId: Long = 0
    var groupName: String? = null
    var nextPage: Boolean = false
    var items: List<SeriesItemVo>? = null
}
