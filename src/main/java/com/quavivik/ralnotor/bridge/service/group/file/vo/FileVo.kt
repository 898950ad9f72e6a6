package com.quavivik.ralnotor.bridge.service.group.file.vo

/**
 * Description: 文件实体类
 */
data class FileVo (
    // 群文件下载时使用，标记文件是否存在本地
    var isSaved: Boolean,
    // 群文件下载链接
    var url: String,
    // 群文件存在本地路径
    var filePath: String,
    var code: Int,
    var msg: String
)
