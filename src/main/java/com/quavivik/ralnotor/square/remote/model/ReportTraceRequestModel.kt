/*
 * Batches trace entries into one request; items stays null until assigned.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

class ReportTraceRequestModel : Serializable {
    var items:List<ReportTraceItemDataModel>? = null
}
