/*
 * Seller name and code, both nullable strings that start as null.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

class SquareSellerInfoVo : Serializable {
    var sellerName: String? = null
    var sellerCode: String? = null
}
