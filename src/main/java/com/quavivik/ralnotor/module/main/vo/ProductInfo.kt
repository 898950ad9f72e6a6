/*
 * Serializable holder for the product a coupon batch applies to, with two ids, a name and a
 * business type.
 */
package com.quavivik.ralnotor.module.main.vo

import java.io.Serializable

/**
 * - RalnoTor 优惠券批次活动的商品信息
 */
class ProductInfo : Serializable {

    companion object {
        /**
         * Also the default value of businessType.
         */
        const val BUSINESS_TYPE_GROUP = 1 // 小班课
    }

    /**
     * 主打旁商品id
     */
    var businessId: Long = 0
    /**
     * 主打商品id
     */
    var productId: Long = 0
    /**
     * 名称
     */
    var name = ""
    /**
     * 主打商品类型 1为小班课
     */
    var businessType = BUSINESS_TYPE_GROUP
}
