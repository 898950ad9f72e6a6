/*
 * Serializable category in which Gson reads the JSON key categoryName into the alias property,
 * while sort and categoryId keep matching names.
 */
package com.quavivik.ralnotor.square.remote.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Category(
    @SerializedName(value = "sort") val sort: Int,
    @SerializedName(value = "categoryId") val categoryId: Long,
    @SerializedName(value = "categoryName") val alias: String) : Serializable
