/*
 * Result of a like tap for menu observers: the updated detail, a success flag, and server error
 * text when provided.
 */
package com.quavivik.ralnotor.content.ui.content.viewmodel.data

import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramDetailVo

data class LikeClickData(val detailVo: ProgramDetailVo): ProgramObserverData<ProgramDetailVo>() {

    override val value: ProgramDetailVo
        get() = detailVo

    // 点赞请求是否成功
    var isSuccess = false

    // 接口失败错误信息
    var errorMsg: String? = null
}
