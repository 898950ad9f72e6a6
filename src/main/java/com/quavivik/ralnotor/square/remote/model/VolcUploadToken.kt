package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

/**
 * <p>
 * volcengine上传token
 */
data class VolcUploadToken(
    val accessKeyId: String,
    val currentTime: String,
    val expiredTime: String,
    val secretAccessKey: String,
    val sessionToken: String
) : Serializable
