package com.quavivik.ralnotor.square.ui.adapter.delegate

import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem

/**
 * 推荐群组数据模型
 *
 * @param avatarUrl 群头像 URL
 * @param title 群名称
 * @param summaryLine1 简介第 1 行
 * @param summaryLine2 简介第 2 行
 * @param joined 是否已加入
 * @param groupId 群组 ID
 */
data class RecommendGroup(
    val avatarUrl: String,
    val title: String,
    val summaryLine1: String,
    val summaryLine2: String,
    val joined: Boolean = false,
    val groupId: String = ""
) : MutiTypeItem {
    /**
     * Every RecommendGroup returns the same type value, whatever its constructor arguments are.
     */
    override fun getItemType(): Int = GroupRecommendDelegate.TYPE_RALNOTOR_RECOMMEND_GROUP
}
