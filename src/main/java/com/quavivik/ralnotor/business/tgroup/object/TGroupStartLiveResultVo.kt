/*
 * Pairs a result code, initially -1, with an optional JSON result string.
 */
package com.quavivik.ralnotor.business.tgroup.`object`

class TGroupStartLiveResultVo {
    var resultCode = -1
    var resultJson: String? = null
}
