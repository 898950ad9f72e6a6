package com.quavivik.ralnotor.content.ui.record.remote.vo

/**
 * 批量获取的小组信息（浏览记录保存在本地时，用它补全小组名称、横幅、直播与价格）
 */
class BatchGroupInfoVo {
    var groupId: Long = 0
    var groupName: String? = null
    var bannerImage: String? = null
    var isLive: Boolean = false
    var isCharge: Boolean = false
    var price: Float = 0f
    var currentPrice: Float = 0f
}
