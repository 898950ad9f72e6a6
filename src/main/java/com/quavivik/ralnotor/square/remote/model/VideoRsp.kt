package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

/**
 * <p>
 * 视频信息
 */
data class VideoRsp(
    /**
     * 视频动态速率
     */
    val bitrate: Double,

    /**
     * 视频清晰度
     */
    val definition: String,

    /**
     * 画面长度
     */
    val duration: Int,

    /**
     * 是否加密
     */
    val encrypt: Int,

    /**
     * 视频第一帧图片地址
     */
    val firstFrame: String,

    /**
     * 格式
     */
    val format: String,

    val fps: Double,
    val height: Int,

    /**
     * 大小
     */
    val size: Int,

    /**
     * 视频规格
     */
    val specification: String,

    /**
     * 视频链接
     */
    val videoUrl: String,
    val width: Int
) : Serializable
