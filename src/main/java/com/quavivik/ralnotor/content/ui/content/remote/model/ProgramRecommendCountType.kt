package com.quavivik.ralnotor.content.ui.content.remote.model

/**
 * 推荐小组显示的人数：1 报名人数（收费小组），2 学习人数（公开小组）
 */
enum class ProgramRecommendCountType(val countType: Int) {
    MEMBER_COUNT(1),
    STUDY_COUNT(2)
}
