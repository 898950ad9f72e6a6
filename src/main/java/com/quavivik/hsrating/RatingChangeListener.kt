/*
 * Callback contract for rating changes, creation and refresh, dispatched by RatingChangeManager's
 * action codes.
 */
package com.quavivik.hsrating

import com.quavivik.hsrating.model.Rating

/**
 * 描述：评论列表数据改变监听
 */
interface RatingChangeListener {
    //评论修改
    fun onRatingChanged(taskId: String, changeRating: Float, add: Boolean)

    //评论添加
    fun onCreateRating(contentID: String, rating: Rating?)

    fun onRefresh(contentID: String)
}
