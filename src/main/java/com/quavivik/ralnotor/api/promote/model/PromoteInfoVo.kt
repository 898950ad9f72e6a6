/*
 * Gson-mapped promotion settings for an item: distribution type, earning, poster address,
 * permission flag and share ratio; hasPromotePower reports whether the permission flag equals one.
 */
package com.quavivik.ralnotor.api.promote.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

private const val PROMOTE_POWER = 1

class PromoteInfoVo : Serializable {

    // 分销类型（只有在线课商品才有分销类型 tradeType==2） (互动课暂无) 0: 没分销，1：链接分销，2：海报分销
    @SerializedName("distributionType")
    var distributionType: Int = 0
    // 分享得
    @SerializedName("promoteEarnPrice")
    var promoteEarnPrice: Double = 0.0
    // 分享海报地址
    @SerializedName("promotePosterUrl")
    var promotePosterUrl: String? = null
    // 是否可分销 0:否 | 1:是
    @SerializedName("promotePower")
    var promotePower: Int = 0
    // 分成比例（0~1之间）
    @SerializedName("ratio")
    var ratio: Float = 0f

    /**
     * 可以分销则打开分销入口
     */
    fun hasPromotePower(): Boolean {
        // A missing field stays 0, so absent data means no promotion entry.
        return promotePower == 1
    }
}
