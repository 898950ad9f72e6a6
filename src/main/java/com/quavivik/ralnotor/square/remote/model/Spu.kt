/*
 * Mutable Serializable product record whose properties are bound to JSON keys of the same names
 * through Gson @SerializedName.
 */
package com.quavivik.ralnotor.square.remote.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only productId and productName lack defaults, so a direct constructor call must pass them;
 * categoryName and memberCount default to null.
 */
data class Spu(
    @SerializedName("productId")
    var productId: Long,
    @SerializedName("productName")
    var productName: String,
    @SerializedName("avatar")
    var avatar: String="",
    @SerializedName("price")
    var price: Double=0.0,
    @SerializedName("shopId")
    var shopId: Int = 0,
    @SerializedName("categoryName")
    var categoryName: String? = null,
    @SerializedName("memberCount")
    var memberCount: Int? = null
) : Serializable
