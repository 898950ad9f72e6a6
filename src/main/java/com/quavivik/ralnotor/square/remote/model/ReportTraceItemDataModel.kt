/*
 * Mutable trace entry for one reported behavior on an item, with its trace map.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

class ReportTraceItemDataModel : Serializable{
    var behaviorType = 0
    var itemId:String? = null
    var itemType = 0
    var traceMap: List<SquareTraceMapVo>? = null

    /**
     * Starts at 1, while the numeric type fields start at 0.
     */
    var behaviorValue = 1
}
