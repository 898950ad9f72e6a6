package com.quavivik.ralnotor.module.tgroup.live.model

import java.io.Serializable

/**
 * 群的打卡信息：打卡小程序的账号和页面路径，直播结束时提示去打卡
 */
class DakaInfo : Serializable {
    var dakaId: Long? = null
    var accountId: String? = null
    var pagePath: String? = null
}
