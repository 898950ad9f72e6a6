package com.quavivik.ralnotor.group.remote.vo

import java.io.Serializable

/**
 * The qualification a category asks of a seller, with its audit status and the items (texts or
 * pictures) to fill in.
 */
class CategoryQualInfo : Serializable {
    var qualName: String? = null
    var auditStatus: Int? = null
    var qualList: MutableList<QualItem>? = null

    /**
     * One item of the qualification: type 1 is a text, 2 a picture (its url); value is what the
     * seller filled in.
     */
    class QualItem : Serializable {
        var type: Int? = null
        var name: String? = null
        var value: String? = null
    }
}
