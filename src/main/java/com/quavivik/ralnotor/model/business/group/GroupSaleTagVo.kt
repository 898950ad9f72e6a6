/*
 * Serializable sale tag with text, type and id, plus two type constants.
 */
package com.quavivik.ralnotor.model.business.group

import java.io.Serializable

class GroupSaleTagVo : Serializable {
    var tagText: String? = null
    var tagType: Int? = null
    var tagId: Int? = null

    companion object{
        val TAG_OPERATE = 2
        val TAG_SPECIFIC = 6
    }
}
