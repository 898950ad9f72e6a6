package com.quavivik.ralnotor.emoticon.database.model

/**
 * An emoticon as the emoticon tables keep it in one JSON column: its code, hint, picture (url),
 * group, and its sizes as sent and as shown.
 */
class EmoticonDBJson(
    val code: String?,
    val hint: String?,
    val url: String?,
    val groupId: String?
) {
    var originalWidth: Int = 0
    var originalHeight: Int = 0
    var logicWidth: Int = 0
    var logicHeight: Int = 0
}
