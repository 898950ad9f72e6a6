/*
 * Result of a share tap: a prepared share popup builder, or an empty one with isSuccess false and
 * optional error text.
 */
package com.quavivik.ralnotor.content.ui.content.viewmodel.data

import com.quavivik.ralnotor.share.SharePopWindow

data class ShareClickData(val shareInfo: SharePopWindow.Builder): ProgramObserverData<SharePopWindow.Builder>() {

    override val value: SharePopWindow.Builder
        get() = shareInfo

    // 分享请求是否成功
    var isSuccess = false

    // 接口失败错误信息
    var errorMsg: String? = null
}
