package com.quavivik.ralnotor.group.share

import android.app.Activity

/**
 * Only groupId is in the constructor, so equals, hashCode and toString use groupId alone. All
 * other fields are set after construction.
 */
data class GroupShareVo(var groupId: Int){
    var activity: Activity? = null//上下文
    var groupName: String? = null //群名字 可不传
    var isPromoteShare: Boolean = false //是否显示推广按钮
    var reward: Double = 0.0 //推广按钮后面的奖励文案 isPromoteShare true 生效 可不传
    var distributionType: Int = 0 //分销类型 可不传
    var shareType: Int = 2 //分享类型 可不传
    var extraParams: String = ""//分享的跟踪参数，例如：&from=yyshare&biref=%e5%86%8d%e8%90%a5%e9%94%80%20&utm_campaign=1&utm_source=2
    var forbidMiniProgram : Boolean = false //禁用小程序
}
