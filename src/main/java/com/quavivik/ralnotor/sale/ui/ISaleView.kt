package com.quavivik.ralnotor.sale.ui

import com.quavivik.ralnotor.business.logic.`object`.ReviewSalesInfo
import com.quavivik.ralnotor.business.logic.`object`.SalesInfo
import com.quavivik.ralnotor.business.sales.`object`.SalesDetailVo

/**
 * 用于处理当前的所有接口的相关
 */
interface ISaleView {

    /**
     * handle the sale infos which controlled by mSaleManager.
     * 处理从saleManager中下发下来的数据
     */
    fun handleSaleQueue()

    /**
     * update the sales data.
     * 更新socket 中的数据
     */
    fun updateSaleView(salesDetailVo: SalesDetailVo)

    /***
     * 锁屏页面，显示课程信息
     * 当页面显示或者更新票务信息。
     */
    fun responseSaleInfo(salesInfo: SalesInfo)

    /**
     * 锁屏页面，显示课程信息
     * 更新票务信息，全部使用详情中的数据。
     *
     */
    fun responseReviewSaleInfo(reviewSaleInfo: ReviewSalesInfo?)
}
