/*
 * Immutable Java-serializable record of product and seller fields.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

/**
 * Only productId, productName, bannerImage and categoryName must be passed; every other field
 * defaults to null, so callers can omit it and give any subset by named arguments.
 */
data class DistributionItem(

    val beginTime: String? = null,
    val endTime: String? = null,
    val productId: Int,
    val productType: Int? = null,
    val ratio: Double? = null,
    val productName: String,
    val price: Double? = null,
    val intro: String? = null,
    val monthOrderCount: Int? = null,
    val prePayment: Double? = null,
    val productAvatar: String? = null,
    val sellerAvatar: String? = null,
    val sellerNickName: String? = null,
    val sellerUserId: Int? = null,
    val sellerUserName: String? = null,
    val sellerName: String? = null,
    val sellerId: Int? = null,
    val isBuy: Boolean? = null,
    val promoteId: String? = null,
    val bannerImage: String,
    val categoryName: String
) : Serializable
