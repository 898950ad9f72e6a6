/*
 * Declares the social actions that can be run on a ListData item (like, collect, follow, share and
 * avatar loading), with toggle results reported through per-action callbacks.
 */
package com.bytedance.volc.vod.scenekit.component

import android.view.View
import com.bytedance.volc.vod.scenekit.data.model.ListData

interface SquareComponent {
    /**
     * In each callback, onSuccess receives the resulting state flag and onFailure receives a
     * message string.
     */
    interface LikeCallback {
        fun onSuccess(isLike: Boolean)
        fun onFailure(message: String)
    }

    interface CollectCallback {
        fun onSuccess(isCollect: Boolean)
        fun onFailure(message: String)
    }

    interface FollowCallback {
        fun onSuccess(isFollow: Boolean)
        fun onFailure(message: String)
    }

    /**
     *  点赞/取消点赞
     */
    fun toggleLike(listData: ListData, isLike: Boolean, callback: LikeCallback?)

    /**
     *  收藏/取消收藏
     */
    fun toggleCollect(listData: ListData, isCollect: Boolean, callback: CollectCallback?)

    /**
     * 跳转分享
     */
    fun goToShare(
        view: View, isMine: Boolean, listData: ListData,
        complainShowIfIsMine: Boolean
    )

    /**
     * 关注/取消关注
     */
    fun toggleFollow(listData: ListData, isFollow: Boolean, callback: FollowCallback?)

    /**
     * 加载头像
     */
    fun loadAvatar(url: String?, view: View)
}
