package com.quavivik.hsrating.limited

import com.quavivik.hsrating.model.IRatingContent
import com.quavivik.hsrating.model.Rating
import com.quavivik.hsrating.view.RatingHeaderView

/**
 * 服务间进行数据交换使用的数据结构
 *
 * @param ratings [List] 需要显示的点评内容
 * @param ratingContent [IRatingContent] 被点评的对象
 * @param ratingHeaderData [RatingHeaderView.RatingHeaderData] 点评聚合信息
 * @param isCanRating [Boolean] 当前用户是否可以提交点评
 * @param score [Int] 当前用户提交的评分
 */
data class RatingLimitedModel(
    val ratings: MutableList<Rating>,
    val ratingContent: IRatingContent,
    var ratingHeaderData: RatingHeaderView.RatingHeaderData,
    var isCanRating: Boolean,
    var score: Int = 0
)
