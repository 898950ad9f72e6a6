/*
 * Serializable holder for a notice's title and content, both initialised to empty strings.
 */
package com.quavivik.ralnotor.live.tool.model

import java.io.Serializable

class LiveToolNoticeVo : Serializable {
    var noticeTitle: String = ""
    var noticeContent: String = ""
}
