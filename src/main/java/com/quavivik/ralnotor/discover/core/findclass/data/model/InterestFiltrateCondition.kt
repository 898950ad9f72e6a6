/*
 * Holds filter settings for interest content: activity and group content type lists, a bargain
 * flag, a price-filter value, and strict and inclusive price bounds. Every number starts at -1 and
 * each list at null until it is assigned, and the class implements Serializable.
 */
package com.quavivik.ralnotor.discover.core.findclass.data.model

import java.io.Serializable

class InterestFiltrateCondition : Serializable {
    var activityTypes: ArrayList<Int>? = null
    var bargainPrice: Int = -1
    var groupContentTypes: ArrayList<Int>? = null
    var gtPrice: Float = -1.0f
    var gtePrice: Float = -1.0f
    var ltPrice: Float = -1.0f
    var ltePrice: Float = -1.0f
    var maxValue: Float = -1.0f
    var minValue: Float = -1.0f
    var priceFilter: Int = -1
    override fun toString(): String {
        return "InterestFiltrateCondition(activityTypes=$activityTypes, bargainPrice=$bargainPrice, groupContentTypes=$groupContentTypes, gtPrice=$gtPrice, gtePrice=$gtePrice, ltPrice=$ltPrice, ltePrice=$ltePrice, maxValue=$maxValue, minValue=$minValue, priceFilter=$priceFilter)"
    }

}
