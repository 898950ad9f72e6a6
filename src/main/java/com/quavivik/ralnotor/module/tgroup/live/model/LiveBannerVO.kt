/*
 * Serializable banner data for a live group, with all fields nullable and a countType code that
 * decides whether a count is shown.
 */
package com.quavivik.ralnotor.module.tgroup.live.model

import java.io.Serializable

class LiveBannerVO: Serializable {

    companion object {
        const val COUNT_TYPE_NO_SHOW = 0// 不显示
        const val COUNT_TYPE_SIGN_UP_COUNT = 1// 显示报名人数
        const val COUNT_TYPE_STUDY_COUNT = 2// 显示学习人数
    }
    var groupName : String? = null
    var avatar : String? = null
    var bannerImage : String? = null
    var groupType : Int? = null
    var price : String? = null
    var memberCount : Int? = null
    var groupId : Long? = null
    var groupStatus : Int? = null
    var activityInfo : ActivityInfo? = null
    var rate : Double? = null
    var ratingCount : Int? = null
    var showCount : Int? = null
    var studyCount : Int? = null//学习人数
    var countType : Int? = null//1 显示报名人数 | 2 显示学习人数
    var videoCount : Int? = null//视频个数


    /**
     * Returns true only when countType is set and not 0, so null counts as hidden while 1, 2 or
     * any other value shows.
     */
    fun isShowCountType(): Boolean {
        return countType != null && (countType != COUNT_TYPE_NO_SHOW)
    }

}
