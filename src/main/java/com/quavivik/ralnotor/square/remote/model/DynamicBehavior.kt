package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

/**
 *  行为上报
 **/
data class DynamicBehavior(
    val traceId: String,
    val behaviorType: String = "click", //	String	是	用户行为：click曝光效果：pv
    val sceneType: String = "community_detail", //	String	是	投放场景：community_detail 社区详情页
    val positionType: String = "detail_goods_card", //	String	是	描述内容：社区模块 detail_goods_card 关联商品
    val contentType: String = "horizontal_video", //	String	是	内容类型 horizontal_video 横屏直播，vertical_video 竖屏直播，community_info 社区信息，experience_information 打卡信息，author 作者信息
    val contentId: Long, //	Long	是	内容id
    val publisherUid: Long, //	Long	是	投放者uid
    val deviceId: String
) : Serializable
