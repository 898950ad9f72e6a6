/*
 * Integer codes for sale scene types and shelf item types.
 */
package com.quavivik.ralnotor.sale

object SaleType {
    //商品场景分类，1：导购位，2：商品图片
    val SCENE_TYPE_BAG = 1
    val SCENE_TYPE_PRODUCT = 2
    //类型 1商品 2活动自定义
    val SHELVES_TYPE_PRODUCT = 1
    val SHELVES_TYPE_ACTIVITY = 2
}
