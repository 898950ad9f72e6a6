/*
 * Holds a recommendation response: a message, a status code and a nullable list of content items
 * with cover, name, tags, counts, prices, flags and link.
 */
package com.quavivik.ralnotor.course.recommend.vo

import java.io.Serializable

class CourseRecommendInfo : Serializable {
    var message: String? = null
    var status: Int? = 0
    var contentList: List<ContentInfo>? = null

    /**
     * Also Serializable, because items in contentList are serialized along with the outer object.
     */
    class ContentInfo : Serializable {
        var coverUrl: String? = null
        var contentId: Long? = 0
        var contentName: String? = null
        var tagList: List<String>? = null
        var studyNum: Int? = 0
        var createUserName: String? = null
        var contentType: Int? = 0
        var activityType: Int? = 0
        var activityName: String? = null
        var isTry: Boolean? = false
        var hasDaKa: Boolean? = false
        var linkUrl: String? = null
        var likeNum: Int? = 0
        var playNum: Int? = 0
        var liveStatus: Int? = 0
        var originalPrice: String? = null
        var currentPrice: String? = null
        var isCharge: Boolean? = false

        /**
         * Type codes 1, 2 and 3 for course, live and video content.
         */
        companion object {
            const val TYPE_COURSE = 1
            const val TYPE_LIVE = 2
            const val TYPE_VIDEO = 3
        }
    }
}
