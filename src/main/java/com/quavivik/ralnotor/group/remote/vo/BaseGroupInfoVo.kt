/*
 * Serializable group summary with its seller, price, counts, rating and optional ActivityInfo.
 * Numeric fields default to 0, and text and nested objects default to null.
 */
package com.quavivik.ralnotor.group.remote.vo

import java.io.Serializable

class BaseGroupInfoVo : Serializable {
    var groupId: Long? = 0
    var groupName: String? = null
    var avatar: String? = null
    var bannerImage: String? = null
    var seller: Seller? = null
    var groupType: Int? = 0
    var groupStatus: Int? = 0
    var price: String? = null
    var studyCount: Int? = 0
    var videoCount: Int? = 0
    var countType: Int? = 0
    var showCount: Int? = 0
    var ratingCount: Int? = 0
    var rate: Float? = 0.toFloat()
    var memberCount: Int? = 0
    var activityInfo : ActivityInfo ?= null
}
