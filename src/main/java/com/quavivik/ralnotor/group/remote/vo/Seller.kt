/*
 * Serializable seller details attached to a group: name, code, user id, logo and activity type.
 */
package com.quavivik.ralnotor.group.remote.vo

import java.io.Serializable

class Seller : Serializable {
    var sellerName: String? = null
    var sellerCode: String? = null
    var sellerUserId: Long? = 0
    var logo: String? = null
    var activityType: Int? = 0
}
