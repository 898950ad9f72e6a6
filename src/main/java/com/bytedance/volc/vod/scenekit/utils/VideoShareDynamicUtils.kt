/*
 * Forwards share, collect, like, follow and avatar requests to the SquareComponent registered in
 * SquareComponentFactory, looking it up again on every call.
 */
package com.bytedance.volc.vod.scenekit.utils

import android.view.View
import com.bytedance.volc.vod.scenekit.component.SquareComponent
import com.bytedance.volc.vod.scenekit.component.SquareComponentFactory
import com.bytedance.volc.vod.scenekit.data.model.ListData

class VideoShareDynamicUtils {
    fun goToShare(view: View, isMine: Boolean, source: ListData, complainShowIfIsMine: Boolean) {
        // If no component has been registered, the ?. call skips the request entirely, so nothing
        // happens and no callback fires.
        SquareComponentFactory.getSquareComponent()?.goToShare(view, isMine, source, complainShowIfIsMine)
    }

    /**
     * The callback defaults to null, so a caller that omits it receives no success or failure
     * report for the toggle.
     */
    fun toggleCollect(
        listData: ListData,
        isCollect: Boolean,
        callback: SquareComponent.CollectCallback? = null
    ) {
        SquareComponentFactory.getSquareComponent()?.toggleCollect(listData, isCollect, callback)
    }

    fun toggleLike(listData: ListData, isLike: Boolean, callback: SquareComponent.LikeCallback? = null) {
        SquareComponentFactory.getSquareComponent()?.toggleLike(listData, isLike, callback)
    }

    fun toggleFollow(
        listData: ListData,
        isFollow: Boolean,
        callback: SquareComponent.FollowCallback? = null
    ) {
        SquareComponentFactory.getSquareComponent()?.toggleFollow(listData, isFollow, callback)
    }

    fun loadAvatar(url: String?, view: View) {
        SquareComponentFactory.getSquareComponent()?.loadAvatar(url, view)
    }
}
