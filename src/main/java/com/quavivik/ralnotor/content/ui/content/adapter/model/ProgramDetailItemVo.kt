package com.quavivik.ralnotor.content.ui.content.adapter.model

import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemVo
import com.quavivik.ralnotor.model.content.TaskInfoVo

/**
 * 节目页节目详情信息
 */
class ProgramDetailItemVo : ProgramBaseItemVo() {

    /**
     * 直播系列课 已预约人数
     */
    var reserveCount = 0

    /**
     * 作业id
     */
    var exerciseId: Long = 0

    /**
     * 作业名称
     */
    var exerciseName: String? = null

    /**
     * 作业信息
     */
    var taskInfo: TaskInfoVo? = null

    /**
     * 平均评分
     */
    var starAvg = 0f

    /**
     * 累计点赞评价
     */
    var ratingCount = 0

    /**
     * 累计播放数
     */
    var playCount = 0

    /**
     * 直播系列课 课程数
     */
    var liveNum = 0

    /**
     * 是否是试看
     */
    var isTrial = false

    /**
     * 预期开课时间
     */
    var forecastStartDate: String? = null

    /**
     * 预期结课时间
     */
    var forecastEndDate: String? = null

    /**
     * 课程开始时间
     */
    var liveStartDate: String? = null

    /**
     * 晒课审核状态
     */
    var reviewStatus = 0

    /**
     * 直播课屏蔽状态
     */
    var blockStatus = 0

}
