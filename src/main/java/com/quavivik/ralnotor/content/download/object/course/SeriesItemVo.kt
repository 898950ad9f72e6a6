package com.quavivik.ralnotor.content.download.`object`.course

import java.io.Serializable

/**
 * 系列下载目录里的一个视频：所在单元、在系列中的序号、课件与租户、大小，是否可以缓存（enableCache）
 */
class SeriesItemVo : Serializable {
    var videoId: Long = 0
    var videoName: String? = null
    var videoCoverUrl: String? = null
    var unitId: Long = 0
    var unitName: String? = null
    var index: Int = 0
    var courseWareId: Long = 0
    var tenantId: Long = 0
    var totalSize: Long = 0
    /** 1 可以缓存，0 不可以 */
    var enableCache: Int = 0
}
