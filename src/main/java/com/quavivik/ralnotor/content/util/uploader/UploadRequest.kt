package com.quavivik.ralnotor.content.util.uploader

/**
 * 上传文件的请求属性
 * @param filePath 文件路径
 * @param serverUrl 服务器地址
 * @param id 请求id
 */
data class UploadRequest(
    val filePath:String,
    val serverUrl:String,
    val id:Int
)
