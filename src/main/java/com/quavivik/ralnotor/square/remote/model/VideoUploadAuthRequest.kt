package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

/**
 * <p>
 * 视频上传请求参数
 */
data class VideoUploadAuthRequest(
    val title: String,
    val fileName: String,
    val fileSize: Long,
    val description: String,
    val height: Int,
    val width: Int,
    val appId: String,
    /**
     * 请求来源，默认为1
     */
    val source: Int = 1
) : Serializable
