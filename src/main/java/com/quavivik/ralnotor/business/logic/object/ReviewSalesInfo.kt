package com.quavivik.ralnotor.business.logic.`object`

import com.quavivik.ralnotor.business.sales.`object`.ActivityInfoVo
import com.quavivik.ralnotor.business.sales.`object`.ProductInfoVo
import com.quavivik.ralnotor.common.annotation.DoNotStrip
import java.io.Serializable

/**
 * The sale shelf of a replayed live: a shelf of products (shelvesType 1) or an activity (2), the
 * buyers' tips, and whether the sale shows at all.
 */
@DoNotStrip
class ReviewSalesInfo : Serializable {
    var shelvesId: Long? = null
    var shelvesType: Int? = null
    var isShowSale: Boolean? = null
    var productList: ArrayList<ProductInfoVo>? = null
    var activityItem: ActivityInfoVo? = null
    var buyUserList: ArrayList<String>? = null
}
