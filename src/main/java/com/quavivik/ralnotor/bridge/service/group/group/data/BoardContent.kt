/*
 * One group board item, holding its type code, id, name and the group it belongs to.
 */
package com.quavivik.ralnotor.bridge.service.group.group.data

data class BoardContent (
    var contentType: Int,           // 内容类型
    var contentId: String,          // 内容id
    var contentName: String,        // 内容名字
    var groupId: Long               // 群id
)
