/*
 * Holds the event names and parameter keys for store-entrance and store-goods reports. They live
 * in the companion object, so callers use them as SaleBIConstant.NAME.
 */
package com.quavivik.ralnotor.sale

import com.quavivik.ralnotor.common.report.BIConstant

/**
 * @description 商品模块bi上报相关
 */
class SaleBIConstant: BIConstant() {

    companion object {

        //门店点击
        const val EVENT_STORE_ENTRANCE = "store_entrance"

        //门店商品上架的时候埋点
        const val EVENT_PROGRAM_GOODS_CLICK = "program_goods_click"

        //门店商品点击的时候埋点
        const val EVENT_PROGRAM_GOODS_DETAIL = "program_goods_detail"
        //商品上新或者首页点击
        const val KEY_PRODUCT_ID = "product_id"
        //直播课直播商品跟商品交易时livesaleid
        const val KEY_LIVE_SALE_ID = "livesaleID"
    }
}
