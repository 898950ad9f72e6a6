/*
 * Holds one page of timetable course items, flags for whether earlier and later pages exist, and a
 * server timestamp. Each item carries dates, content identifiers and optional video info. It also
 * holds highlight, visibility and display-date fields with fixed defaults.
 */
package com.quavivik.ralnotor.module.timetable.vo

import java.io.Serializable

class CourseInfoVO : Serializable {

    /**
     * The private setter stops outside code from replacing the list, but the ArrayList itself can
     * still be changed in place.
     */
    var items: ArrayList<CourseItem>? = null
        private set
    /**
     * 上一页
     */
    var prevPage: Boolean? = null
    /**
     * 下一页
     */
    var nextPage: Boolean? = null
    /**
     * 服务器持久化时间
     */
    var locationTime: Long? = null

    class CourseItem : Serializable {
        var startDate: String? = null
        var axisDate: String? = null
        var endDate: String? = null
        var contentName: String? = null
        var coverUrl: String? = null
        var videoInfo: VideoInfo? = null

        var contentId: Long? = null
        var contentType: Int? = null
        /**
         * 是否被标记高光显示
         */
        var mMarkHightLight = false
        /**
         * 是否标记可见（默认可见）
         */
        var isMarkVisiable = true

        //时间显示控制变量
        var display_date_time: String = ""

        class VideoInfo : Serializable {
            var groupId: Long? = null
            var groupName: String? = null
            /**
             * The VIDEO_STATUS_* constants below define the values 1 to 5 for this field.
             */
            var videoStatus: Int? = null
        }

        var deleteStatus: Int? = null
    }

    /**
     * These are plain vals, not const, so Java code reaches them through Companion getters.
     */
    companion object {
        /**
         * 预览
         */
        val VIDEO_STATUS_PREVIEW = 1
        /**
         * 直播中
         */
        val VIDEO_STATUS_LIVE = 2
        /**
         * 回顾
         */
        val VIDEO_STATUS_REVIEW = 3
        /**
         * 回顾（老师设置未回顾）
         */
        val VIDEO_STATUS_NOREVIEW = 4

        /**
         * 未发布
         */
        val VIDEO_STATUS_NO_PUBLISH = 5
    }
}
