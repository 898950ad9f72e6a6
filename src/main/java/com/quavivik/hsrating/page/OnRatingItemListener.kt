package com.quavivik.hsrating.page

import android.widget.ImageView
import com.quavivik.hsrating.model.Rating

/**
 * 用于处理评价列表各个item的点击事件
 */
interface OnRatingItemListener {
    /**
     * 显示头像
     * @param headerView [ImageView] 需要显示头像的图像
     * @param avatar [String] 头像路径
     */
    fun displayCreatorAvatar(headerView: ImageView, avatar: String? = null)

    /**
     * 举报 Item 的点击回调
     * @param complainContent [String] 举报内容
     * @param complainType [Int] 举报类型
     * @param rating [Rating] 被点击的评价Item元数据
     */
    fun onComplainItemClick(complainContent: String, complainType: Int, rating: Rating? = null)

    /**
     * 回复 Item 的点击回调
     * @param position [Int] 点击条目的位置，-1为点击的是Ratings的引用
     * @param reply [Rating.RatingReply] 回复的内容
     */
    fun onReplyItemClick(position: Int, reply: Rating.RatingReply? = null)

    /**
     * 快捷回复 Item 的点击回调
     */
    fun onTagItemClick()

    /**
     * 点赞 Item 的点击回调
     * @param position [Int] 点击条目的位置，-1为点击的是Ratings的引用
     * @param rating [Rating] 被点击的评价Item元数据
     */
    fun onStickItemClick(position: Int, rating: Rating? = null)
}
