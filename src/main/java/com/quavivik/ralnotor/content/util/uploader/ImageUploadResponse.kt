package com.quavivik.ralnotor.content.util.uploader

/**
 * 上传接口返回的文件地址
 */
class ImageUploadResponse {
    var url: String = ""
}
