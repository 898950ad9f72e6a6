/*
 * Serializable watermark payload: user id, user name and the text to draw.
 */
package com.quavivik.ralnotor.api.config.vo

import java.io.Serializable

data class WaterMarkInfoVo (
    val userId: Long,
    val userName: String,
    val watermarkText: String
        ): Serializable
