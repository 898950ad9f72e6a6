/*
 * Courseware descriptor whose ocsStatus defaults to success, so isOCSAvailable stays true unless a
 * status other than 0 is set.
 */
package com.quavivik.ralnotor.content.ui.content.remote.model

//  课件流程转码成功
private const val OCS_STATUS_SUCCESS = 0

/**
 * 节目的课件：课件 id、租户、语言与课件的转码状态（ocsStatus 0 转码成功，才可播放与下载）
 */
class ProgramCourseWareInfoVo : java.io.Serializable {
    var coursewareId: Long = 0
    var tenantId: Long = 0
    var lang: String? = null
    var ocsStatus: Int = OCS_STATUS_SUCCESS

    val isOCSAvailable: Boolean
        get() = ocsStatus == OCS_STATUS_SUCCESS
}
