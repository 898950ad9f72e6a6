/*
 * Holds one product's data; getItemType always returns TYPE_RALNOTOR_GOOD, and fields not passed
 * default to 0, null or false.
 */
package com.quavivik.ralnotor.square.remote.model

import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem
import java.io.Serializable

/**
 * isSelected is a constructor var, so toggling it changes equals and hashCode.
 */
data class SpuInfoBean(
        val favCount: Int,
        val introUrl: String,
        val productId: Int,
        val productImage: String,
        val productName: String,
        val price: Double,
        val saleState: Int = 0,
        val productInfo: String? = null,
        val productViewUrl: String? = null,
        val shopsId: Int = 0,
        val categoryName: String? = null,
        val prePayment: Double? = null,
        var isSelected: Boolean = false,
) : Serializable, MutiTypeItem {
    override fun getItemType(): Int {
        return TYPE_RALNOTOR_GOOD
    }
}
