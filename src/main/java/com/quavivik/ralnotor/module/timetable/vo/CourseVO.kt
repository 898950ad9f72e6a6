/*
 * Request parameters for paging through courses: an anchor date, a direction flag, a start offset,
 * a page size limit, and a locationTime matching the one CourseInfoVO carries.
 */
package com.quavivik.ralnotor.module.timetable.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CourseVO : Serializable {

    /**
     * 日期
     */
    @SerializedName("date")
    var date: String? = null

    /**
     * 是否下一页
     */
    @SerializedName("isNext")
    var isNext: Boolean? = null

    /**
     * 每次请求的限制
     */
    @SerializedName("limit")
    var limit: Int? = null

    /**
     * 服务器存储的持久化时间
     */
    @SerializedName("locationTime")
    var locationTime: Long? = null

    /**
     * 请求的开始
     */
    @SerializedName("start")
    var start: Int? = null
}
