package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

/**
 * <p>
 * volcengine视频上传签名信息
 */
data class VolcVideoSign(
    val dynamicId: String,
    val mediaId: String,
    val uploadToken: VolcUploadToken,
    var filePath: String? = null
) : Serializable
