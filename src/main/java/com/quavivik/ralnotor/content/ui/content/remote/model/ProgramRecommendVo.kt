package com.quavivik.ralnotor.content.ui.content.remote.model

import java.io.Serializable

/**
 * 推荐的一个小组：封面、分类与名称，打卡/试听标记，人数文案（countType 见 ProgramRecommendCountType），
 * 收费、活动与优惠券价格；index（从 1 开始）与 dataSource 由列表填入
 */
class ProgramRecommendVo : Serializable {
    var contentId: Long = 0
    var contentName: String? = null
    var coverUrl: String? = null
    var categoryName: String? = null
    var hasDaKa: Boolean = false
    var isTry: Boolean = false
    var countType: Int = 0
    var showCount: Long = 0
    var isCharge: Boolean = false
    var activityName: String? = null
    var isCoupon: Boolean = false
    var currentPrice: Float = 0f
    var originalPrice: Float = 0f
    var index: Int = 0
    var dataSource: Int = 0
}
