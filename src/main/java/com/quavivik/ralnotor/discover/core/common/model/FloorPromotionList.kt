/*
 * Serializable holder for a nullable list of floor promotion entries, each pairing a floor id with
 * a link and a banner image.
 */
package com.quavivik.ralnotor.discover.core.common.model

import com.quavivik.ralnotor.common.annotation.DoNotStrip

import java.io.Serializable
import java.util.ArrayList

@DoNotStrip
class FloorPromotionList : Serializable {
    var floorPromotionList: ArrayList<FloorPromotionVo>? = null
    @DoNotStrip
    class FloorPromotionVo : Serializable {
        /**
         * Stays -1 until a value is assigned.
         */
        var floorId = -1
        var linkUrl //跳转地址
                : String? = null
        var bannerImg //图片地址
                : String? = null
    }
}
