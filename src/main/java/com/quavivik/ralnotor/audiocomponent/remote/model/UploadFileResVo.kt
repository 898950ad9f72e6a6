package com.quavivik.ralnotor.audiocomponent.remote.model

import java.io.Serializable

/**
 * The file server's answer to an upload (the data of its response): the stored files, of which the
 * first one's url is the uploaded file's address.
 */
class UploadFileResVo : Serializable {
    var info: List<UploadFileInfo>? = null

    class UploadFileInfo : Serializable {
        var url: String? = null
    }
}
