package com.quavivik.ralnotor.business.tgroup.`object`

import com.google.gson.annotations.SerializedName
import com.quavivik.ralnotor.common.annotation.DoNotStrip
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The time a group may not go live, from [restrictFrom] to [restrictTo] (seconds).
 */
@DoNotStrip
class TGroupRestrictInfo {
    @SerializedName("restrict_from")
    var restrictFrom = 0L
    @SerializedName("restrict_to")
    var restrictTo = 0L

    fun isValid(): Boolean = restrictFrom > 0 && restrictTo >= restrictFrom

    /** The time of day of a timestamp in seconds, as "HH:mm". */
    fun formatRestrictTime(timestamp: Long): String =
        SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(timestamp * 1000))
}
