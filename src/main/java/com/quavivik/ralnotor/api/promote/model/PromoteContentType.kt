package com.quavivik.ralnotor.api.promote.model

/**
 * value is the numeric code. Codes are not contiguous, for example SQUARE_SUBMIT is 12.
 */
enum class PromoteContentType(val value: Int) {
    // 班级
    GROUP(1),
    // 直播
    PROGRAM(2),
    // 系列课
    SERIES(3),
    // 作业 ： 班级作业、广场作业
    ASSIGNMENT(4),
    // 话题（广场帖子，即动态）
    TOPIC(5),
    // 广场试卷提交作答
    SQUARE_SUBMIT(12)
}
