/*
 * Has the same list-and-count shape as PageData, but Gson fills the list from the JSON key "items"
 * and the count from "total".
 */
package com.quavivik.ralnotor.square.remote.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PageItemsData<T>(@SerializedName("items") val list: List<T>, @SerializedName("total") val count: Int) : Serializable
