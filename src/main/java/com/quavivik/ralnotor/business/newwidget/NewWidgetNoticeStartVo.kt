/*
 * Serializable holder for a group's live notice and the operator's id.
 */
package com.quavivik.ralnotor.business.newwidget

import java.io.Serializable

class NewWidgetNoticeStartVo : Serializable {
    var groupId = 0L
    var operator_id = 0L
    /** 直播公告  */
    var live_notice = ""
}
