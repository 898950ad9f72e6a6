package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

/**
 * One entry of an item's trace map, which the server sends with the item and the app sends back
 * with each report of it (SquareReportTraceDataManager, SquareCommonHolder.buildTraceMapToString).
 */
class SquareTraceMapVo : Serializable {
    var key: String? = null
    var value: String? = null
}
