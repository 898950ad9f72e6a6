package com.quavivik.ralnotor.square.remote.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * <p>
 * volcengine配置类
 */
data class VolcengineConfig(
    @SerializedName("appId")
    val appId: String? = null,

    @SerializedName("appName")
    val appName: String? = null,

    @SerializedName("namespace")
    val namespace: String? = null,

    @SerializedName("vodTemplateId")
    val vodTemplateId: String? = null
) : Serializable
