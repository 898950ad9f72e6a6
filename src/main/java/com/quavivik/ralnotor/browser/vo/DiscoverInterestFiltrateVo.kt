/*
 * Filter payload passed across the JS bridge, holding one optional FiltrateCondition. Every
 * condition field is nullable and defaults to null, so a missing key stays null. Price bounds and
 * min/max values are kept as strings and are never parsed or checked here.
 */
package com.quavivik.ralnotor.browser.vo

import com.quavivik.js.BaseJSModelData
import java.io.Serializable

class DiscoverInterestFiltrateVo : BaseJSModelData {
  var filtrateCondition:FiltrateCondition?=null

    override fun toString(): String {
        return "DiscoverInterestFiltrateVo(filtrateCondition=$filtrateCondition)"
    }

    /**
     * Serializable, so a condition can travel through Serializable-based channels apart from its
     * wrapper.
     */
    class FiltrateCondition : Serializable{
     /**
      * Null means the list was not supplied, which is not the same as an empty list.
      */
     var activityTypes:ArrayList<Int>?=null
     var bargainPrice:String?=null
     var groupContentTypes:ArrayList<Int>?=null
     var gtPrice:String?=null
     var gtePrice:String?=null
     var ltPrice:String?=null
     var ltePrice:String?=null
     var maxValue:String?=null
     var minValue:String?=null
     var priceFilter:String?=null

        override fun toString(): String {
            return "FiltrateCondition(activityTypes=$activityTypes, bargainPrice=$bargainPrice, groupContentTypes=$groupContentTypes, gtPrice=$gtPrice, gtePrice=$gtePrice, ltPrice=$ltPrice, ltePrice=$ltePrice, maxValue=$maxValue, minValue=$minValue, priceFilter=$priceFilter)"
        }
    }
}
