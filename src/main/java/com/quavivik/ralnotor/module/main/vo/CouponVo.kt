package com.quavivik.ralnotor.module.main.vo

import java.io.Serializable

/**
 * - RalnoTor 优惠券
 */
class CouponVo : Serializable {

    companion object {
        /**
         * couponStatus is a String, so compare it against these string constants, not integers.
         */
        const val COUPON_STATUS_UNDRAW = "0"    // 未领
        const val COUPON_STATUS_DRAWN = "1"     // 已领
        const val COUPON_STATUS_USED = "2"      // 已使用
        const val COUPON_STATUS_EXPIRED = "3"   // 已过期
        const val LIMIT_TYPE_ALL = 1            // 券平台全范围
        const val LIMIT_TYPE_SPECIFY = 2        // 指定券平台
        /**
         * useProductTotal defaults to this value.
         */
        const val PRODUCT_TOTAL_ONLY_ONE = 1    // 优惠券只能兑换一个活动
        /**
         * batchType defaults to this value, so a coupon without the field is treated as tied to
         * specific products, with productInfo expected.
         */
        const val BATCH_TYPE_SPECIFY = 2        // 优惠券指定活动 productInfo 有值 否则为空
        const val BATCH_TYPE_ALL = 1            // 优惠券全场 productInfo 为空
        /**
         * These match discountType, which defaults to 0, so an unset coupon reads as a
         * fixed-amount discount.
         */
        const val DISCOUNTTYPE_LIJIAN = 0       // 立减
        const val DISCOUNTTYPE_ZHEKOU = 1       // 折扣
    }

    /**
     * 发放开始日期 yyyy-MM-dd
     */
    var beginDate = ""

    /**
     * 平台信息
     */
    var platform: List<Platform>? = null

    /**
     * 优惠券领取个数 1 or n
     */
    var useProductTotal = 1

    /**
     * 限制分发上限类型 1: 平台全范围 2指定平台
     */
    var dispatchLimitType = LIMIT_TYPE_ALL

    /**
     * 优惠券名称
     */
    var couponName = ""

    /**
     * 优惠券状态 0未领取 1 已领取 2已使用 3已过期
     */
    var couponStatus = COUPON_STATUS_UNDRAW

    /**
     * 卖家用户名 多个卖家逗号分隔
     */
    var sellerUserName = ""

    /**
     * 优惠券批次号
     */
    var couponBatchId = ""

    /**
     * 优惠券批次活动的信息
     */
    var productInfo: ProductInfo? = null

    /**
     * 发放结束日期 yyyy-MM-dd
     */
    var endDate = ""

    /**
     * 优惠券码
     */
    var couponCode = ""

    /**
     * 卖家昵称 卖方多个逗号分隔
     */
    var sellerNickName = ""

    /**
     * 优惠券适用的商品范围，1为全部，2为指定
     */
    var batchType = 2

    /**
     * 优惠金额
     */
    var discountAmount = 0f

    /**
     * 优惠折扣范围0-100
     */
    var discountPercent = 0

    /**
     * 最低使用门槛
     */
    var priceLimitFrom = ""

    /**
     * 最高使用门槛
     */
    var priceLimitTo = ""

    /**
     * 卖家名
     */
    var sellerName = ""

    /**
     * 优惠券gif
     */
    var displayLogo = ""

    /**
     * 优惠券的详情链接
     */
    var linkUrl = ""

    /**
     * _程序标记字段_ 是否为新领取的优惠券
     */
    var hasReceiveNew = false

    /**
     * 优惠券类型：0-立减  1-折扣
     */
    var discountType = 0
}
