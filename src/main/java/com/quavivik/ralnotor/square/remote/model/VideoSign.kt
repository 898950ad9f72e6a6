package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

/**
 * <p>
 * 视频签名信息
 */
data class VideoSign(
    /**
     * 视频ID
     */
    val mediaId: Long,

    /**
     * 上传需要的验证标记
     */
    val uploadToken: String,

    /**
     * 本地路径
     */
    var filePath: String?
) : Serializable
