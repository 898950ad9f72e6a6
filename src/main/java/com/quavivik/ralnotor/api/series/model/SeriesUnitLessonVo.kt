/*
 * Gson-mapped series catalogue grouped into units, each holding its video items, plus series name,
 * cover, group id and access status.
 */
package com.quavivik.ralnotor.api.series.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SeriesUnitLessonVo : Serializable {

    // 面板样式
    @SerializedName(value = "showType")
    var showType: Int = 0

    /**
     * Only showType 1 selects the rich style; an absent or other value gives false.
     */
    val isRichStyle: Boolean
        get() = showType == 1

    // 系列课名
    @SerializedName(value = "seriesName")
    var seriesName: String? = null

    // 系列课封面
    @SerializedName(value = "seriesCoverUrl")
    var seriesCoverUrl: String? = null

    // 单元数
    @SerializedName(value = "total")
    var total: Int = 0

    // 能否看系列课
    @SerializedName(value = "userPowerStatus")
    var userPowerStatus: Int = 0

    //分组id
    @SerializedName(value = "groupId")
    var groupId: Int = 0

    // 面板章节列表
    @SerializedName(value = "unitList")
    var unitList: List<SeriesUnitVo>? = null

    /**
     * One unit with its videos; contentIndex is JVM-transient, so Gson skips it, and it starts as
     * the empty list from its initializer until client code fills it.
     */
    class SeriesUnitVo : Serializable {

        // 单元ID
        @SerializedName(value = "unitId")
        var unitId: Int = 0

        // 单元名称
        @SerializedName(value = "unitName")
        var unitName: String? = null

        // 单元内的视频列表
        @SerializedName(value = "contentList")
        var contentList: List<SeriesVideoItemVo>? = null

        /**
         * 记录该视频在目录中的索引
         */
        @Transient
        var contentIndex: MutableList<Int> = ArrayList()
    }
}
