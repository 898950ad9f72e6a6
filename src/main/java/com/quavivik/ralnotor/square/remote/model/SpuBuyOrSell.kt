/*
 * Immutable Serializable group entry whose properties are bound to same-named JSON keys by Gson
 * @SerializedName.
 */
package com.quavivik.ralnotor.square.remote.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Here price is a nullable String, unlike the Double in Spu; the six trailing properties are
 * nullable and default to null.
 */
data class SpuBuyOrSell(
    @SerializedName("avatar")
    val avatar: String,
    @SerializedName("price")
    val price: String?,
    @SerializedName("groupName")
    val groupName: String,
    @SerializedName("groupId")
    val groupId: String,
    @SerializedName("isCharge")
    val isCharge:Int?=null,
    @SerializedName("memberCount")
    val memberCount: Int?=null,
    @SerializedName("openType")
    val openType:Int?=null,

    @SerializedName("category")
    val category:Int?=null,

    @SerializedName("categoryName")
    val categoryName: String? = null,

    @SerializedName("bannerImage")
    val bannerImage:String?=null
): Serializable
