/*
 * Gson-mapped flat list of a series' videos with name, cover, item count and the user's access
 * status.
 */
package com.quavivik.ralnotor.api.series.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

private const val HAVE_PERMISSION = 1

class SeriesAllVideoVo:Serializable {
    @SerializedName("seriesName")
    var seriesName: String? = null

    @SerializedName("seriesCoverUrl")
    var seriesCoverUrl: String? = null

    @SerializedName("userPowerStatus")
    var userPowerStatus: Int = 0

    @SerializedName("items")
    var items: List<SeriesVideoItemVo>? = null

    @SerializedName("total")
    var total: Int = 0

    /**
     * 1：有权限
     */
    fun hasPermission(): Boolean {
        // Only status 1 grants access; a response missing userPowerStatus leaves 0 and yields
        // false.
        return userPowerStatus == 1
    }
}
