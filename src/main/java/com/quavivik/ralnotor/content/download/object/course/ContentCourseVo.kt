package com.quavivik.ralnotor.content.download.`object`.course

import java.io.Serializable

/**
 * 已下载视频所属的系列与小组（老版本下载记录补齐数据时按视频 id 批量查询）
 */
class ContentCourseVo : Serializable {
    var videoId: Long = 0
    var videoCoverUrl: String? = null
    var seriesId: Long = 0
    var seriesName: String? = null
    var seriesCoverUrl: String? = null
    var groupId: Long = 0
    var groupName: String? = null
}
