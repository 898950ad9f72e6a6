/*
 * A Gson-mapped flag that says whether to show a red dot, stored as a string rather than a
 * boolean.
 */
package com.quavivik.ralnotor.module.timetable.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 *  @description 是否显示小红点Vo
 */
class UserDotStatusVo: Serializable {
    /**
     * 是否显示小红点
     */
    @SerializedName("showDot")
    var showDot: String? = null
        /**
         * Only code inside the class can set it, so its value comes from deserialization.
         */
        private set
}
