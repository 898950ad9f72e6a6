/*
 * Banner entry tagged TYPE_BANNER whose equality and hash depend only on the image URL, web URL
 * and local resource id, not on the inherited type or listeners.
 */
package com.quavivik.ralnotor.widget.bean

/**
 * @description banner站位图所需要的数据bean
 */
class MineBannerBean(
        var imgUrl: String = "",
        var webUrl: String = "",
        var localRes : Int = 0
) : BaseMineGridBean(TYPE_BANNER) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MineBannerBean

        if (imgUrl != other.imgUrl) return false
        if (webUrl != other.webUrl) return false
        if (localRes != other.localRes) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the three fields with the 31 multiplier, in the order equals compares them.
        var result = imgUrl.hashCode()
        result = 31 * result + webUrl.hashCode()
        result = 31 * result + localRes
        return result
    }

}
