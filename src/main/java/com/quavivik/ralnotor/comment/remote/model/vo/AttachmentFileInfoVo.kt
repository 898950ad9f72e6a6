/*
 * Serializable holder for a list of attachment items, empty by default.
 */
package com.quavivik.ralnotor.comment.remote.model.vo

import java.io.Serializable
import java.util.ArrayList

class AttachmentFileInfoVo(
        var fileInfo: List<AttachmentFileItem> = ArrayList()
) : Serializable
