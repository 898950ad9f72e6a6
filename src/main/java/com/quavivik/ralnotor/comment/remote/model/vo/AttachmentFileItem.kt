/*
 * Serializable record of one attachment's url, size and name, defaulting to empty.
 */
package com.quavivik.ralnotor.comment.remote.model.vo

import java.io.Serializable

class AttachmentFileItem(
        var url: String="",
        var  fileSize: Long=0,
        var fileName: String=""
) : Serializable
