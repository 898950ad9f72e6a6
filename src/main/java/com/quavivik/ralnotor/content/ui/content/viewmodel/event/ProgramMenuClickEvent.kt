package com.quavivik.ralnotor.content.ui.content.viewmodel.event

import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramDetailVo
import com.quavivik.ralnotor.share.SharePopWindow

/**
 * description:菜单的事件
 */
interface ProgramMenuClickEvent {
    //收藏点击事件
    fun onCollectClick(
        isSuccess: Boolean,
        errorMsg: String?,
        isCollected: Boolean,
        detailVo: ProgramDetailVo
    )

    //点赞点击事件
    fun onLikeClick(isSuccess: Boolean, errorMsg: String?, detailVo: ProgramDetailVo)

    //课件建议事件
    fun onFeedbackClick(detailVo: ProgramDetailVo)

    //分享事件
    fun onShareClick(isSuccess: Boolean, errorMsg: String?, shareInfo: SharePopWindow.Builder)
}
