package com.quavivik.ralnotor.content.ui.content.vo

/**
 * description:锚点所用包含的相关对象
 *
 */
class ProgramAnchorVo {
    var isShowMsgEntrance = false//是否显示留言
    var isShowRecommend = false//是否显示推荐
    var isShowSeries = false//是否显示系列课程
    var isInLive = false//是否在直播中
    var isFromLiving = false//是否来自直播
    /**
     * Both positions stay 0 until they are set.
     */
    var recommendPosition = 0//推荐的位置
    var seriesPosition = 0//系列课的位置
}
