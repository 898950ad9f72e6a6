/*
 * A Gson-mapped response that lists, for each day, how many content entries exist, pairing a date
 * string with a count.
 */
package com.quavivik.ralnotor.module.timetable.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 *  @description 每天内容标记Vo
 */
class ContentMarkVo : Serializable {
    @SerializedName("items")
    var items: List<ContentMarkItemVo>? = null

    /**
     * Both fields stay null when the JSON omits them.
     */
    class ContentMarkItemVo : Serializable {
        /**
         * 内容数量
         */
        @SerializedName("contentNum")
        var contentNum: Int? = null

        /**
         * 日期
         */
        @SerializedName("date")
        var date: String? = null

    }

}
