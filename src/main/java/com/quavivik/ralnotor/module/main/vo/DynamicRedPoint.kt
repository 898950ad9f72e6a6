package com.quavivik.ralnotor.module.main.vo

import java.io.Serializable

/**
 * - 我的动态红点信息
 */
data class DynamicRedPoint(
    val praiseCount: Int, //赞我的数量
    val replyCount: Int   //评论我的数量
) : Serializable
